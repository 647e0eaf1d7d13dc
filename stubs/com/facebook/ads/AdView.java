package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Audience Network's banner view: a request is answered on the main thread, and a
 * loaded banner is a plain solid bar, full width and as high as its size, that reports taps.
 */
public class AdView extends View implements Ad
{
  private final String placementId;
  private final AdSize size;
  private AdListener listener;
  private boolean loaded = false;
  private boolean destroyed = false;

  public AdView(Context context, String placementId, AdSize size)
  {
    super(context);
    this.placementId = placementId;
    this.size = size;
    setOnClickListener(new OnClickListener()
    {
      public void onClick(View view)
      {
        if (loaded && !destroyed)
          listener.onAdClicked(AdView.this);
      }
    });
  }

  public void setAdListener(AdListener listener)
  {
    this.listener = listener;
  }

  public void loadAd()
  {
    // This is answered on the next main-looper turn without any network, unlike the real view,
    // which fetches the ad remotely.
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        if (destroyed)
          return;
        AdError error = AdError.forPlacement(placementId);
        if (error != null)
        {
          listener.onError(AdView.this, error);
          return;
        }
        loaded = true;
        setBackgroundColor(Color.rgb(30, 90, 200));
        listener.onAdLoaded(AdView.this);
        listener.onLoggingImpression(AdView.this);
      }
    });
  }

  public void destroy()
  {
    destroyed = true;
  }

  protected void onMeasure(int widthSpec, int heightSpec)
  {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension(MeasureSpec.getSize(widthSpec), Math.round(size.getHeight() * density));
  }
}
