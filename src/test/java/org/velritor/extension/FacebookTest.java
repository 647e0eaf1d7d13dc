/*
 * Checks the Facebook extension's static API against the ad and engine classes from stubs under
 * Robolectric. Each test builds a fresh GameActivity and calls the static methods. It runs the
 * main looper with idle() to deliver posted loads and callbacks, then asserts on views, dialogs,
 * captured Log lines and the calls Game records. Facebook keeps its state in static fields that
 * outlive a test, so startEngine resets them by reflection before setup; the field names there
 * must match Facebook's.
 */
package org.velritor.extension;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.velritor.lime.GameActivity;
import org.velritor.lime.HaxeObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
  private ActivityController<GameActivity> engine;
  /**
   * JUnit makes a new FacebookTest per test method, so this list starts empty in each test.
   */
  private final Game game = new Game();

  /** Records what reaches the game's script. */
  static class Game extends HaxeObject
  {
    /**
     * Entries are "function(arg)" strings in arrival order, so assertions also check the order of
     * callbacks.
     */
    final List<String> calls = new ArrayList<String>();

    /**
     * Overrides the logging call1, so a call that reaches Game leaves no HaxeObject log line.
     */
    public Object call1(String function, Object arg)
    {
      calls.add(function + "(" + arg + ")");
      return null;
    }
  }

  @Before
  public void startEngine() throws Exception
  {
    // Robolectric keeps Facebook's statics from one test to the next.
    reset("instance", null);
    reset("bannerPID", null);
    reset("interstitialPID", null);
    // Every reset must come before setup below, since the activity's onCreate creates a new
    // Facebook extension that reads these statics.
    reset("gravity", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    engine = Robolectric.buildActivity(GameActivity.class).setup();
  }

  private static void reset(String field, Object value) throws Exception
  {
    // getDeclaredField throws NoSuchFieldException if a field is renamed, which fails every test
    // here in @Before.
    Field f = Facebook.class.getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, value);
  }

  private static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Package-private so KochavaTest can read its own tag; returns only the message texts, in
   * logging order.
   */
  static List<String> logs(String tag)
  {
    List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
      messages.add(item.msg);
    return messages;
  }

  private static AdView banner()
  {
    // Reads the AdView Facebook currently holds; a test that changes position sees a different
    // object after initBanner.
    return Facebook.getInstance().banner;
  }

  private static void tap(Dialog dialog)
  {
    ((ViewGroup)dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
  }

  @Test
  public void startInitialisesSdkAndLifeCycleReportsActivation()
  {
    // setup() already ran onCreate and onResume, giving one init line and one activation for
    // Robolectric's default package name.
    assertEquals(Arrays.asList("initialised for org.robolectric.default"), logs("FacebookSdk"));
    assertEquals(Arrays.asList("activated org.robolectric.default"), logs("AppEvents"));
    engine.pause();
    engine.resume();
    // pause() adds the deactivation and resume() a second activation, so the list keeps the full
    // life-cycle order.
    assertEquals(Arrays.asList("activated org.robolectric.default", "deactivated org.robolectric.default",
        "activated org.robolectric.default"), logs("AppEvents"));
  }

  @Test
  public void bannerShowsWhenLoadedAndHides()
  {
    assertEquals(0, Facebook.getBannerHeight());
    Facebook.initBanner("banner", "BOTTOM");
    Facebook.showBanner();
    // Still false because AdView.loadAd only posts its result to the main looper.
    assertFalse(Facebook.isBannerAdReceived());
    idle();
    assertTrue(Facebook.isBannerAdReceived());
    assertEquals(View.VISIBLE, banner().getVisibility());
    // The default screen picks the 50 dp size, and at Robolectric's default density of 1, dp and
    // pixels match.
    assertEquals(50, Facebook.getBannerHeight());
    Facebook.hideBanner();
    assertEquals(View.GONE, banner().getVisibility());
    assertFalse(Facebook.isBannerAdReceived());
  }

  @Test
  public void bannerTapReachesGameOnlyOnceCallbackIsSet()
  {
    Facebook.initBanner("banner", "BOTTOM");
    Facebook.showBanner();
    idle();
    banner().performClick();
    idle();
    // A tap with no callback set must not fall through to any HaxeObject call.
    assertTrue(logs("HaxeObject").isEmpty());
    Facebook.setBannerClickedCallback(game);
    banner().performClick();
    // The test expects the game call to be posted rather than made inside the click, so it appears
    // only after idle().
    assertTrue(game.calls.isEmpty());
    idle();
    assertEquals(Arrays.asList("onBannerClicked()"), game.calls);
  }

  @Test
  public void interstitialShowsAndDismissedOneRequestsNext()
  {
    Facebook.initInterstitial("interstitial");
    Facebook.loadInterstitial();
    assertFalse(Facebook.isLoadingFinished());
    idle();
    assertTrue(Facebook.isLoadingFinished());
    assertTrue(Facebook.canShowInterstitial());
    Facebook.showInterstitial();
    Dialog ad = ShadowDialog.getLatestDialog();
    assertTrue(ad.isShowing());
    ad.onBackPressed();
    idle();
    assertFalse(ad.isShowing());
    // Two loads are counted: the first request and the one made after the dismissal. That second
    // load is why canShowInterstitial is true again below.
    assertEquals(2, Collections.frequency(logs("Facebook"), "Received interstitial"));
    assertTrue(Facebook.canShowInterstitial());
  }

  @Test
  public void interstitialCallbacksReachGame()
  {
    Facebook.setInterstitialDisplayedCallback(game);
    Facebook.setInterstitialClickedCallback(game);
    Facebook.initInterstitial("interstitial");
    Facebook.loadInterstitial();
    idle();
    Facebook.showInterstitial();
    tap(ShadowDialog.getLatestDialog());
    idle();
    // show() reports displayed before the tap can happen, so displayed must come first.
    assertEquals(Arrays.asList("onInterstitialDisplayed()", "onInterstitialClicked()"), game.calls);
  }

  @Test
  public void bannerIsKeptUnlessPositionOrPidChangesThenMovesAndLoads()
  {
    Facebook.initBanner("banner", "BOTTOM");
    Facebook.showBanner();
    idle();
    AdView first = banner();
    // At BOTTOM the 50-pixel banner's top is its parent's height minus 50.
    assertEquals(((View)first.getParent()).getHeight() - 50, first.getTop());
    Facebook.initBanner("banner", "BOTTOM");
    // Same placement id and position keep the existing AdView.
    assertSame(first, banner());

    Facebook.initBanner("banner", "TOP");
    assertNotSame(first, banner());
    // The new view for TOP has not loaded yet, so the received flag starts false again.
    assertFalse(Facebook.isBannerAdReceived());
    Facebook.showBanner();
    idle();
    assertTrue(Facebook.isBannerAdReceived());
    assertEquals(0, banner().getTop());

    // A request still pending on a replaced banner does not block the new one.
    Facebook.initBanner("other", "TOP");
    Facebook.showBanner();
    Facebook.initBanner("other", "BOTTOM");
    Facebook.showBanner();
    idle();
    // Two requests are queued before idle(), and the flag must still end true for the last banner.
    assertTrue(Facebook.isBannerAdReceived());
  }

  @Test
  @Config(qualifiers = "h800dp")
  public void bannerIs90dpHighOnTallScreens()
  {
    Facebook.initBanner("banner", "BOTTOM");
    Facebook.showBanner();
    idle();
    // The h800dp qualifier makes the screen tall enough for the 90 dp size, which is 90 at density
    // 1.
    assertEquals(90, Facebook.getBannerHeight());
  }

  @Test
  public void showBannerBeforeInitBannerReceivesNone()
  {
    Facebook.showBanner();
    idle();
    assertFalse(Facebook.isBannerAdReceived());
    // The placement id is still null from startEngine, and AdError gives "no placement id" for
    // null.
    assertTrue(logs("Facebook").contains("Failed to receive banner no placement id"));
  }

  @Test
  public void emptyInterstitialPidRequestsNothing()
  {
    Facebook.initInterstitial("");
    Facebook.loadInterstitial();
    // True with no idle(), which the test takes as no request having been queued for an empty id.
    assertTrue(Facebook.isLoadingFinished());
    assertFalse(Facebook.canShowInterstitial());
    Facebook.showInterstitial();
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void interstitialNotLoadedShowsNothing()
  {
    // Nothing is loaded, so no dialog may appear; the later load fails because the id is still
    // null.
    Facebook.showInterstitial();
    assertNull(ShadowDialog.getLatestDialog());
    Facebook.loadInterstitial();
    idle();
    assertTrue(Facebook.isLoadingFinished());
    assertFalse(Facebook.canShowInterstitial());
    assertTrue(logs("Facebook").contains("Failed to receive interstitial no placement id"));
  }
}
