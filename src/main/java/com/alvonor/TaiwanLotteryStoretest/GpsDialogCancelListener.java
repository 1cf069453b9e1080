package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class GpsDialogCancelListener implements DialogInterface.OnCancelListener {
	final LocationModeMenuListener owner;
	GpsDialogCancelListener(LocationModeMenuListener activity) {
        this.owner=activity;
    }
	@Override
	public final void onCancel(DialogInterface arg0) {
		owner.activity.showToastRes(R.string.gpsCancelToast);
		if (TaiwanLotteryStoretestV2.locationManager!=null) TaiwanLotteryStoretestV2.locationManager.removeUpdates(owner.activity.locationListener);
	}
}
