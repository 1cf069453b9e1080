/*
 * Wraps an AdLoader built from the given context in one final field.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.AdLoader;

public final class AdLoaderHolder {
  public final AdLoader adLoader;

  public AdLoaderHolder(Context context) {
    adLoader = new AdLoader(context);
  }
}
