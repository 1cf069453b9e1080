/* Stand-in for Google Play services' AdMetadataListener wrapper, which hands the listener to the ad backend. */
package com.google.android.gms.internal;

public final class AdMetadataListenerWrapper {
	public final Object listener;

	public AdMetadataListenerWrapper(Object listener) {
		this.listener = listener;
	}
}
