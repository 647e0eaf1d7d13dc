/*
 * Runs one whole game session against the engine and ad libraries from stubs under Robolectric,
 * printing state to the console instead of asserting it. Ad loads, taps and dismissals are posted
 * to the main looper, so each step that starts one is followed by idle(). Only after idle() do the
 * printed flags change and callbacks reach the HaxeObject. Facebook calls must come after the
 * activity is set up, because its onCreate fills the Extension statics and creates both
 * extensions.
 */
package org.velritor.extension;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.velritor.lime.GameActivity;
import org.velritor.lime.HaxeObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the engine's activity from stubs/ loads the extensions, and the game's side is played
 * once through their static methods, with the log written to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame
{
  @Test
  public void play()
  {
    // Routes android.util.Log output, including the HaxeObject and Tracker lines, to standard out
    // so the run can be read.
    ShadowLog.stream = System.out;
    // setup() drives create, start and resume, so GameActivity sets mainActivity, mainContext and
    // callbackHandler and builds Facebook and Kochava before any static call below.
    ActivityController<GameActivity> engine = Robolectric.buildActivity(GameActivity.class).setup();

    Kochava.init("example-app-guid");
    Kochava.logCustomEvent("level_up", "3");
    Kochava.logTutorialComplete(42.5F);

    HaxeObject game = new HaxeObject();
    Facebook.setBannerClickedCallback(game);
    Facebook.initBanner("example-banner", "BOTTOM");
    Facebook.showBanner();
    idle();
    System.out.println("isBannerAdReceived " + Facebook.isBannerAdReceived()
        + ", getBannerHeight " + Facebook.getBannerHeight());
    // Clicks the banner view itself; the AdView in stubs reports a click only once its load has
    // run, which the idle() above ensures.
    Facebook.getInstance().banner.performClick();
    idle();
    Facebook.hideBanner();
    idle();
    System.out.println("isBannerAdReceived " + Facebook.isBannerAdReceived());

    Facebook.setInterstitialDisplayedCallback(game);
    Facebook.setInterstitialClickedCallback(game);
    Facebook.initInterstitial("example-interstitial");
    Facebook.loadInterstitial();
    // Printed before idle() so it shows the state while the request is still queued.
    System.out.println("isLoadingFinished " + Facebook.isLoadingFinished());
    idle();
    System.out.println("isLoadingFinished " + Facebook.isLoadingFinished()
        + ", canShowInterstitial " + Facebook.canShowInterstitial());
    Facebook.showInterstitial();
    idle();
    Dialog ad = ShadowDialog.getLatestDialog();
    ((ViewGroup)ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
    idle();
    // Back cancels the dialog, and its dismiss listener reports onInterstitialDismissed.
    ad.onBackPressed();
    idle();
    System.out.println("canShowInterstitial " + Facebook.canShowInterstitial());

    // Passes through GameActivity to every extension's onPause and then onResume.
    engine.pause().resume();
  }

  /**
   * Runs the tasks already queued on the main looper; without it posted loads and callbacks never
   * run.
   */
  private static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
