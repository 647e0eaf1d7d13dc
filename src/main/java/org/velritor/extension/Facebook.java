/*
 * Connects the Haxe side to Facebook Audience Network banner and interstitial ads and to Facebook
 * app-event sessions. Most static entry points work through one lazily created instance that holds
 * the ad views, the load flags and the Haxe callbacks. View and ad work is posted to the
 * activity's UI thread. SDK listeners update the flags and post the Haxe callbacks on
 * callbackHandler. Pids must be set through initBanner or initInterstitial before showing or
 * loading, and a dismissed interstitial starts the next load.
 */
package org.velritor.extension;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;

import org.velritor.lime.HaxeObject;

public class Facebook extends Extension
{
  /**
   * Together with gravity, this is compared in initBanner so that a repeated call with the same
   * pid and position skips the rebuild.
   */
  private static String bannerPID;
  private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  private static String interstitialPID;
  private static Facebook instance = null;
  AdView banner = null;
  HaxeObject bannerClickedCallback = null;
  InterstitialAd interstitial = null;
  HaxeObject interstitialClickedCallback = null;
  HaxeObject interstitialDisplayedCallback = null;
  private RelativeLayout rl;
  /**
   * Each loading flag blocks a second request while one is pending, and each loaded flag becomes
   * true only in its listener's onAdLoaded.
   */
  boolean loadingInterstitial = false;
  boolean isInterstitialLoaded = false;
  boolean loadingBanner = false;
  boolean isBannerLoaded = false;

  public static void activateApp()
  {
    Log.i("Facebook", "activateApp");
    AppEventsLogger.activateApp(mainActivity);
  }

  /**
   * True from the interstitial's onAdLoaded until the next reloadInterstitial starts a new
   * request.
   */
  public static boolean canShowInterstitial()
  {
    return getInstance().isInterstitialLoaded;
  }

  public static void deactivateApp()
  {
    Log.i("Facebook", "deactivateApp");
    AppEventsLogger.deactivateApp(mainActivity);
  }

  /**
   * Passes the click to Haxe on callbackHandler, or does nothing when no callback is registered;
   * the listeners shown always pass an empty string.
   */
  final void doBannerClickedCallback(final String param)
  {
    if (bannerClickedCallback != null) {
      callbackHandler.post(new Runnable()
      {
        public void run()
        {
          bannerClickedCallback.call1("onBannerClicked", param);
        }
      });
    }
  }

  final void doInterstitialClickedCallback(final String param)
  {
    if (interstitialClickedCallback != null) {
      callbackHandler.post(new Runnable()
      {
        public void run()
        {
          interstitialClickedCallback.call1("onInterstitialClicked", param);
        }
      });
    }
  }

  final void doInterstitialDisplayedCallback(final String param)
  {
    if (interstitialDisplayedCallback != null) {
      callbackHandler.post(new Runnable()
      {
        public void run()
        {
          interstitialDisplayedCallback.call1("onInterstitialDisplayed", param);
        }
      });
    }
  }

  /**
   * Returns 0 before the banner is first built; afterwards it is the view's laid-out pixel height,
   * which Android reports as 0 until layout has run.
   */
  public static int getBannerHeight()
  {
    if (getInstance().banner == null) {
      return 0;
    }
    return getInstance().banner.getHeight();
  }

  public static Facebook getInstance()
  {
    if (instance == null)
      instance = new Facebook();
    return instance;
  }

  /**
   * Clearing isBannerLoaded makes the next showBanner request a fresh ad rather than only making
   * the old view visible.
   */
  public static void hideBanner()
  {
    if (getInstance().banner == null)
      return;
    Log.d("Facebook", "Hide Banner");
    mainActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        Facebook.getInstance().banner.setVisibility(View.GONE);
        Facebook.getInstance().isBannerLoaded = false;
      }
    });
  }

  /**
   * Only "TOP" moves the banner to the top, any other value keeps it at the bottom, and a null
   * position throws. For example, calling initBanner("a","TOP") twice rebuilds the banner only
   * once, while changing only the position rebuilds it.
   */
  public static void initBanner(String pid, String position)
  {
    int newGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    if (position.equals("TOP"))
      newGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    boolean samePID = (bannerPID == null) ? (pid == null) : bannerPID.equals(pid);
    if (samePID && (gravity == newGravity))
      return;
    bannerPID = pid;
    gravity = newGravity;
    mainActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        Facebook.getInstance().reinitBanner();
      }
    });
  }

  /**
   * Only records the pid; no ad object is created until loadInterstitial runs.
   */
  public static void initInterstitial(String pid)
  {
    if (interstitialPID == pid)
      return;
    interstitialPID = pid;
  }

  public static boolean isBannerAdReceived()
  {
    return getInstance().isBannerLoaded;
  }

  /**
   * Also true before any interstitial load has been requested.
   */
  public static boolean isLoadingFinished()
  {
    return !getInstance().loadingInterstitial;
  }

  public static void loadInterstitial()
  {
    mainActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        Facebook.getInstance().reloadInterstitial();
      }
    });
  }

  final void reinitBanner()
  {
    // First call creates the container; later calls detach the old container, destroy the old
    // AdView and forget its load state before a replacement is built. Each build takes the gravity.
    if (banner == null)
    {
      rl = new RelativeLayout(mainActivity);
    }
    else
    {
      ((ViewGroup)rl.getParent()).removeView(rl);
      rl.removeView(banner);
      banner.destroy();
      loadingBanner = false;
      isBannerLoaded = false;
    }
    rl.setGravity(gravity);
    DisplayMetrics metrics = mainContext.getResources().getDisplayMetrics();
    // screen height in dp decides between the small and the large banner
    float heightDp = metrics.heightPixels / metrics.density;
    AdSize size = AdSize.BANNER_HEIGHT_50;
    // Example: 1920 px at density 2.0 is 960 dp, so the 90-high banner is used; 1280 px at 2.0 is
    // 640 dp, so the 50-high one is used.
    if (heightDp > 720.0F)
      size = AdSize.BANNER_HEIGHT_90;
    banner = new AdView(mainContext, bannerPID, size);
    // The banner starts INVISIBLE and takes its place in the layout, while hideBanner uses GONE;
    // only showBanner makes it VISIBLE.
    banner.setVisibility(View.INVISIBLE);
    banner.setAdListener(new AdListener()
    {
      public void onAdClicked(Ad ad)
      {
        Log.d("Facebook", "Banner clicked");
        doBannerClickedCallback("");
      }

      public void onAdLoaded(Ad ad)
      {
        Facebook.getInstance().loadingBanner = false;
        Facebook.getInstance().isBannerLoaded = true;
        Log.d("Facebook", "Received banner");
      }

      public void onError(Ad ad, AdError error)
      {
        Facebook.getInstance().loadingBanner = false;
        Facebook.getInstance().isBannerLoaded = false;
        Log.d("Facebook", "Failed to receive banner " + error.getErrorMessage());
      }

      public void onLoggingImpression(Ad ad)
      {
        Log.d("Facebook", "Logging Impression");
      }
    });
    // The layout fills the screen in both directions, so its gravity places the banner within the
    // whole screen.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    mainActivity.addContentView(rl, params);
    rl.addView(banner);
    // This raises the full-screen container above views already added to the activity, so the
    // banner draws over them.
    rl.bringToFront();
  }

  /**
   * This expects banner to exist; showBanner, its only caller here, builds it first. A request
   * that is still pending is not repeated.
   */
  final void reloadBanner()
  {
    if (loadingBanner)
      return;
    Log.d("Facebook", "reload banner");
    loadingBanner = true;
    isBannerLoaded = false;
    banner.loadAd();
  }

  final void reloadInterstitial()
  {
    // An empty pid or a pending load skips the request; a null pid is not caught here. The ad it
    // replaces is destroyed first.
    if ("".equals(interstitialPID) || (loadingInterstitial))
      return;
    if (interstitial != null)
      interstitial.destroy();
    // A fresh InterstitialAd and listener are made for every load, because the previous one has
    // been destroyed.
    interstitial = new InterstitialAd(mainContext, interstitialPID);
    interstitial.setAdListener(new InterstitialAdListener()
    {
      public void onAdClicked(Ad ad)
      {
        Log.d("Facebook", "Interstitial clicked");
        doInterstitialClickedCallback("");
      }

      public void onAdLoaded(Ad ad)
      {
        Facebook.getInstance().loadingInterstitial = false;
        Facebook.getInstance().isInterstitialLoaded = true;
        Log.d("Facebook", "Received interstitial");
      }

      public void onError(Ad ad, AdError error)
      {
        // The load is not retried; isInterstitialLoaded stays false until loadInterstitial or a
        // dismissal starts a new load.
        Facebook.getInstance().loadingInterstitial = false;
        Log.d("Facebook", "Failed to receive interstitial " + error.getErrorMessage());
      }

      // Chaining the next load here makes canShowInterstitial become true again once that ad
      // arrives.
      public void onInterstitialDismissed(Ad ad)
      {
        Facebook.getInstance().reloadInterstitial();
      }

      public void onInterstitialDisplayed(Ad ad)
      {
        Log.d("Facebook", "Interstitial displayed");
        doInterstitialDisplayedCallback("");
      }

      public void onLoggingImpression(Ad ad)
      {
        Log.d("Facebook", "Logging Impression");
      }
    });
    // The flags are set before loadAd so that a listener result that follows overwrites them.
    loadingInterstitial = true;
    isInterstitialLoaded = false;
    interstitial.loadAd();
  }

  public static void setBannerClickedCallback(HaxeObject callback)
  {
    getInstance().bannerClickedCallback = callback;
  }

  public static void setInterstitialClickedCallback(HaxeObject callback)
  {
    getInstance().interstitialClickedCallback = callback;
  }

  public static void setInterstitialDisplayedCallback(HaxeObject callback)
  {
    getInstance().interstitialDisplayedCallback = callback;
  }

  /**
   * The banner is made visible before any ad arrives, and a load is requested only if no ad is
   * held.
   */
  public static void showBanner()
  {
    Log.d("Facebook", "Show Banner");
    mainActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (Facebook.getInstance().banner == null)
          Facebook.getInstance().reinitBanner();
        Facebook.getInstance().banner.setVisibility(View.VISIBLE);
        if (!Facebook.getInstance().isBannerLoaded)
          Facebook.getInstance().reloadBanner();
      }
    });
  }

  public static void showInterstitial()
  {
    Log.d("Facebook", "Show Interstitial");
    // The check on the caller's thread uses the cached flag; the SDK's own state is checked again
    // on the UI thread.
    if ("".equals(interstitialPID) || (!canShowInterstitial()))
      return;
    mainActivity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (!Facebook.getInstance().interstitial.isAdLoaded())
        {
          Log.d("Facebook", "Interstiial not loaded");
          return;
        }
        Facebook.getInstance().interstitial.show();
      }
    });
  }

  public void onCreate(Bundle state)
  {
    Log.i("Facebook", "sdkInitialize");
    // The Facebook SDK is initialized after the base class has run its onCreate.
    super.onCreate(state);
    // initialize the Facebook SDK
    FacebookSdk.sdkInitialize(mainContext);
  }

  public void onDestroy()
  {
  }

  public void onPause()
  {
    // onPause and onResume close and open the app-event session to match the activity lifecycle.
    deactivateApp();
  }

  public void onResume()
  {
    activateApp();
  }
}
