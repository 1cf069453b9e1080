/*
 * When its dialog is cancelled, shows the GPS-cancelled toast. If the shared static location
 * manager exists, it also stops the activity's location listener from getting further updates.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class GpsDialogCancelListener implements DialogInterface.OnCancelListener {
	final LocationModeMenuListener owner;
	GpsDialogCancelListener(LocationModeMenuListener menuListener) {
        this.owner=menuListener;
    }
	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.activity.showToastRes(R.string.gpsCancelToast);
		if (TaiwanLotteryStoretestV2.locationManager!=null) TaiwanLotteryStoretestV2.locationManager.removeUpdates(owner.activity.locationListener);
	}
}
