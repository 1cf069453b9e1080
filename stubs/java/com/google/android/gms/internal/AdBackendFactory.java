/* Stand-in for Google Play services' factory of ad backends. */
package com.google.android.gms.internal;

import android.content.Context;

public final class AdBackendFactory {
	public static AdBackend createAdBackend(Context context, AdSizeParcel size, String adUnitId,
			AdViewManager.Settings settings) {
		return new AdBackend(context, size, adUnitId);
	}
}
