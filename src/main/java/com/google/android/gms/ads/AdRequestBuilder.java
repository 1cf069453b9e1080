package com.google.android.gms.ads;

import android.location.Location;

import com.google.android.gms.internal.RequestParams;

/**
 * A class representing an ad request builder, which can be used to construct AdRequest objects.
 */
public final class AdRequestBuilder {
  public final RequestParams requestParams = new RequestParams();

  /**
   * Each call adds to the same keyword collection; nothing here removes a keyword.
   */
  public final AdRequestBuilder addKeyword(String keyword) {
    this.requestParams.keywords.add(keyword);
    return this;
  }

  /**
   * Marks the device as a test device, so that it gets test ads.
   */
  public final AdRequestBuilder addTestDevice(String deviceId) {
    this.requestParams.testDevices.add(deviceId);
    return this;
  }

  /**
   * Every AdRequest built here is constructed from this builder's single params object.
   */
  public final AdRequest build() {
    return new AdRequest(this);
  }

  /**
   * A later call replaces the location, and null clears it.
   */
  public final AdRequestBuilder setLocation(Location location) {
    this.requestParams.location = location;
    return this;
  }
}
