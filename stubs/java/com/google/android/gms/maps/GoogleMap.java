/*
 * Stand-in for Google Play services' map (GoogleMap): it keeps the markers, camera target, map
 * type and listeners that the app gives it and draws nothing. tap and tapMarker stand for the
 * user's touches that the real renderer reports.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds what it is given and draws nothing, unlike Play services' GoogleMap.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private LatLng cameraTarget;
	private int mapType = MAP_TYPE_NORMAL;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	public final void clear() {
		markers.clear();
	}

	public final void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
	}

	/**
	 * No animation, unlike Play services.
	 */
	public final void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public final int getMapType() {
		return mapType;
	}

	public final void setMapType(int type) {
		mapType = type;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public final List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public final LatLng getCameraTarget() {
		return cameraTarget;
	}

	public final void tap(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	/**
	 * Ignores the result; on false, Play services also centres the camera and shows the info
	 * window.
	 */
	public final void tapMarker(Marker marker) {
		if (markerClickListener != null)
			markerClickListener.onMarkerClick(marker);
	}
}
