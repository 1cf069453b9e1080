/* Stand-in for Google Play services' ad size as the ad backend takes it: the size in pixels. */
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public final class AdSizeParcel {
	public final int widthPixels;
	public final int heightPixels;

	public AdSizeParcel(Context context, AdSize[] sizes) {
		widthPixels = sizes[0].getWidth(context);
		heightPixels = sizes[0].getHeight(context);
	}
}
