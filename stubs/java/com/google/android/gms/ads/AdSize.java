/* Stand-in for Google Play services' AdSize: a banner size in dp. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50, "BANNER");
	public static final AdSize FULL_BANNER = new AdSize(468, 60, "FULL_BANNER");
	public static final AdSize LEADERBOARD = new AdSize(728, 90, "LEADERBOARD");

	private final int width;
	private final int height;
	private final String name;

	/**
	 * This constructor is package-private, unlike Google's AdSize, which has a public one taking
	 * width and height.
	 */
	AdSize(int width, int height, String name) {
		this.width = width;
		this.height = height;
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth(Context context) {
		return toPixels(context, width);
	}

	public int getHeight(Context context) {
		return toPixels(context, height);
	}

	private static int toPixels(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public String toString() {
		return name;
	}
}
