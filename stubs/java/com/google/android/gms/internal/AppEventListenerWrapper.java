/* Stand-in for Google Play services' AppEventListener wrapper, which hands the listener to the ad backend. */
package com.google.android.gms.internal;

public final class AppEventListenerWrapper {
	public final Object listener;

	public AppEventListenerWrapper(Object listener) {
		this.listener = listener;
	}
}
