/* Stand-in for Google Play services' ad loader: it keeps the context that ads are loaded for. */
package com.google.android.gms.internal;

import android.content.Context;

public final class AdLoader {
	public final Context context;

	public AdLoader(Context context) {
		this.context = context;
	}
}
