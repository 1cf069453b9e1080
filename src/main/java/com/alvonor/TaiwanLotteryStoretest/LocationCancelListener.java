package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class LocationCancelListener implements DialogInterface.OnCancelListener {
	final LocationModeMenuListener owner;
	LocationCancelListener(LocationModeMenuListener activity) {
        this.owner=activity;
    }
	@Override
	public final void onCancel(DialogInterface arg0) {
		owner.activity.showToastRes(R.string.netgpsCancelToast);
		if (TaiwanLotteryStoretestV2.locationManager!=null) TaiwanLotteryStoretestV2.locationManager.removeUpdates(owner.activity.locationListener);
	}
}
