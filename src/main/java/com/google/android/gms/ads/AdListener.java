package com.google.android.gms.ads;

/**
 * A class to listen for ad events.
 */
public abstract class AdListener {
  /**
   * Called when the user leaves the application through an ad.
   */
  public void onAdLeftApplication() { }

  /**
   * Called when an ad is closed.
   */
  public void onAdClosed() { }

  /**
   * Called when an ad failed to load.
   */
  public void onAdFailedToLoad(int errorCode) { }

  /**
   * Called when an ad is received.
   */
  public void onAdLoaded() { }

  /**
   * Called when an ad is opened.
   */
  public void onAdOpened() { }
}
