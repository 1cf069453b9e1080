/* Stand-in for Google Play services' ConnectionResult: the code for services that are there. */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
