package com.facebook.ads;

/**
 * Stand-in for the Audience Network's banner listener.
 */
public interface AdListener
{
  void onAdClicked(Ad ad);

  void onAdLoaded(Ad ad);

  void onError(Ad ad, AdError error);

  void onLoggingImpression(Ad ad);
}
