/* Stand-in for Google Play services' ad request as the ad backend takes it. */
package com.google.android.gms.internal;

public final class InternalAdRequest {
	public static final String SDK_VERSION = "stand-in";
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public final RequestParams params;

	public InternalAdRequest(RequestParams params) {
		this.params = params;
	}

	/** These requests name no content URL. */
	public String getContentUrl() {
		return null;
	}
}
