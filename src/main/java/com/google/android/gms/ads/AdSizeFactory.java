package com.google.android.gms.ads;

/**
 * This factory adds no checks of its own; all three arguments go to AdSize unchanged.
 */
public final class AdSizeFactory {
  /**
   * Creates an ad size with the specified width, height, and sizeString.
   */
  public static AdSize createAdSize(final int width, final int height, final String sizeString) {
    return new AdSize(width, height, sizeString);
  }
}
