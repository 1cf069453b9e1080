/* Stand-in for Google Play services' CustomRenderListener wrapper, which hands the listener to the ad backend. */
package com.google.android.gms.internal;

public final class CustomRenderListenerWrapper {
	public final Object listener;

	public CustomRenderListenerWrapper(Object listener) {
		this.listener = listener;
	}
}
