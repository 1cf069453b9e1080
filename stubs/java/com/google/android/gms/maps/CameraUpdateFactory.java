/*
 * Stand-in for Google Play services' CameraUpdateFactory. The stand-in map has no view to zoom,
 * so zoom and padding only matter to a renderer; the camera centres on the point or the bounds.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	public static CameraUpdate newLatLng(LatLng point) {
		return new CameraUpdate(point);
	}

	public static CameraUpdate newLatLngZoom(LatLng point, float zoom) {
		return new CameraUpdate(point);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(bounds.getCenter());
	}
}
