package com.alvonor.TaiwanLotteryStoretest;

import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements com.google.android.gms.maps.u6672_2 {

	MapClickListener(TaiwanLotteryStoretestV2 paramActivity) {
		activity = paramActivity;
	}

	final TaiwanLotteryStoretestV2 activity;

	/**
	 * A map tap becomes the new search point. The shared coordinates are set before loadStores()
	 * and also serve as the route start in the marker menu.
	 */
	public final void 藆(LatLng latLng) {
		TaiwanLotteryStoretestV2.latitude = latLng.latitude;
		TaiwanLotteryStoretestV2.longitude = latLng.longitude;
		activity.loadStores();
	}

}
