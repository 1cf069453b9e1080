/*
 * Wraps the builder's RequestParams in an InternalAdRequest created once at construction, and
 * exposes it alongside constants taken from InternalAdRequest.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.InternalAdRequest;

/**
 * A class representing an ad request.
 */
public final class AdRequest {
  public static final String SDK_VERSION = InternalAdRequest.SDK_VERSION;
  public static final String DEVICE_ID_EMULATOR = InternalAdRequest.DEVICE_ID_EMULATOR;
  private final InternalAdRequest internalRequest;

  AdRequest(AdRequestBuilder builder) {
    internalRequest = new InternalAdRequest(builder.requestParams);
  }

  public final InternalAdRequest getInternalRequest() {
    return internalRequest;
  }
}
