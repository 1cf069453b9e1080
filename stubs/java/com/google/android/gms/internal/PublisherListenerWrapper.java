/* Stand-in for Google Play services' PublisherListener wrapper, which hands the listener to the ad backend. */
package com.google.android.gms.internal;

public final class PublisherListenerWrapper {
	public final Object listener;

	public PublisherListenerWrapper(Object listener) {
		this.listener = listener;
	}
}
