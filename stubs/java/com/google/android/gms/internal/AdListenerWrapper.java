/* Stand-in for Google Play services' AdListener wrapper: the ad backend reports through it. */
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;

public final class AdListenerWrapper {
	final AdListener listener;

	public AdListenerWrapper(AdListener listener) {
		this.listener = listener;
	}
}
