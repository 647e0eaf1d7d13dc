package com.facebook.ads;

/**
 * Stand-in for the Audience Network's interstitial listener.
 */
public interface InterstitialAdListener extends AdListener
{
  void onInterstitialDismissed(Ad ad);

  void onInterstitialDisplayed(Ad ad);
}
