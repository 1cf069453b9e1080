/* Stand-in for Google Play services' ad request parameters. */
package com.google.android.gms.internal;

import android.location.Location;

import java.util.LinkedHashSet;
import java.util.Set;

public final class RequestParams {
	public final Set<String> keywords = new LinkedHashSet<String>();
	public final Set<String> testDevices = new LinkedHashSet<String>();
	public Location location;
}
