/*
 * Takes location fixes for the activity. Each fix dismisses the shared loading dialog if it is
 * showing, stores the coordinates in the static latitude and longitude fields, then calls
 * loadStores. Provider status callbacks are ignored.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
	final TaiwanLotteryStoretestV2 activity;
	LocationUpdateListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
	@Override
	public final void onLocationChanged(Location location) {
		activity.log("location changed");
		// The null check is needed because the static dialog may not have been created yet.
		if (TaiwanLotteryStoretestV2.loadingDialog!=null && TaiwanLotteryStoretestV2.loadingDialog.isShowing()) {
			TaiwanLotteryStoretestV2.loadingDialog.dismiss();
		}
		TaiwanLotteryStoretestV2.latitude=location.getLatitude();
	    TaiwanLotteryStoretestV2.longitude=location.getLongitude();
	    activity.loadStores();
	}
	@Override
	public final void onProviderDisabled(String provider) {}
	@Override
	public final void onProviderEnabled(String provider) {}
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {}
}
