package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;

final class MapTypeMenuListener implements MenuItem.OnMenuItemClickListener {

	MapTypeMenuListener(TaiwanLotteryStoretestV2 paramActivity) {
		activity = paramActivity;
	}

	final TaiwanLotteryStoretestV2 activity;

	/**
	 * Toggles the map type. Type 1 becomes 2, and any other value becomes 1. Without a map nothing
	 * changes, but the click is still consumed.
	 */
	public final boolean onMenuItemClick(MenuItem item) {
		if (activity.map == null)
			return true;
		int type = activity.map.getMapType();
		if (type != 1) {
			activity.map.setMapType(1);
			activity.showToastRes(R.string.gpsMode);
		} else {
			activity.map.setMapType(2);
			activity.showToastRes(R.string.satelliteMode);
		}
		return true;
	}

}
