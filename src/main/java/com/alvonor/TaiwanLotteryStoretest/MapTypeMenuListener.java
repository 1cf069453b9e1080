package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;

final class MapTypeMenuListener implements MenuItem.OnMenuItemClickListener {

	MapTypeMenuListener(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	/**
	 * Toggles the map type. Normal becomes satellite, and any other type becomes normal. Without a
	 * map nothing changes, but the click is still consumed.
	 */
	public final boolean onMenuItemClick(MenuItem item) {
		if (activity.map == null)
			return true;
		int type = activity.map.getMapType();
		if (type != GoogleMap.MAP_TYPE_NORMAL) {
			activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			activity.showToastRes(R.string.gpsMode);
		} else {
			activity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			activity.showToastRes(R.string.satelliteMode);
		}
		return true;
	}

}
