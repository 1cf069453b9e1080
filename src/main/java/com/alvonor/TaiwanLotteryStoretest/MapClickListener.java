/*
 * A tap on the map stores the tapped point in the shared static latitude and longitude, then calls
 * loadStores. Both coordinates are written before the call, so loadStores sees the new point.
 */
package com.alvonor.TaiwanLotteryStoretest;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements GoogleMap.OnMapClickListener {

	MapClickListener(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final void onMapClick(LatLng latLng) {
		TaiwanLotteryStoretestV2.latitude = latLng.latitude;
		TaiwanLotteryStoretestV2.longitude = latLng.longitude;
		activity.loadStores();
	}

}
