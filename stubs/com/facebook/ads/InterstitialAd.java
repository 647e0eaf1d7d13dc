/*
 * No ad is fetched. loadAd fails only for a null or empty placement id and otherwise always loads,
 * unlike the Audience Network, which requests ads from its servers.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Audience Network's interstitial: a request is answered on the main thread, and a
 * shown ad is a full-screen dialog in a plain solid colour that reports taps and its closing.
 */
public class InterstitialAd implements Ad
{
  private final Context context;
  private final String placementId;
  private InterstitialAdListener listener;
  private boolean loaded = false;
  private boolean destroyed = false;

  public InterstitialAd(Context context, String placementId)
  {
    this.context = context;
    this.placementId = placementId;
  }

  public void setAdListener(InterstitialAdListener listener)
  {
    this.listener = listener;
  }

  public void loadAd()
  {
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        if (destroyed)
          return;
        AdError error = AdError.forPlacement(placementId);
        if (error != null)
        {
          listener.onError(InterstitialAd.this, error);
          return;
        }
        loaded = true;
        listener.onAdLoaded(InterstitialAd.this);
      }
    });
  }

  public void destroy()
  {
    destroyed = true;
    loaded = false;
  }

  public boolean isAdLoaded()
  {
    return loaded;
  }

  public void show()
  {
    loaded = false;
    View view = new View(context);
    view.setBackgroundColor(Color.rgb(230, 140, 20));
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        listener.onAdClicked(InterstitialAd.this);
      }
    });
    Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.setContentView(view);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface d)
      {
        listener.onInterstitialDismissed(InterstitialAd.this);
      }
    });
    dialog.show();
    listener.onInterstitialDisplayed(this);
    listener.onLoggingImpression(this);
  }
}
