/* Stand-in for Google Play services' ad log. */
package com.google.android.gms.internal;

import android.util.Log;

public final class AdLog {
	public static void log(String message, Throwable error) {
		Log.w("Ads", message, error);
	}
}
