/*
 * Runs when the last-known-location dialog from LocationModeMenuListener is cancelled. It shows a
 * toast and unregisters the activity's location listener.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class LastLocalCancelListener implements DialogInterface.OnCancelListener {
	LastLocalCancelListener(LocationModeMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	final LocationModeMenuListener menuListener;

	public final void onCancel(DialogInterface dialog) {
		menuListener.activity.showToastRes(R.string.lastlocalCancelToast);
		// stop listener
		if (TaiwanLotteryStoretestV2.locationManager != null) {
			// The static locationManager may be null, so updates are removed only when it exists.
			TaiwanLotteryStoretestV2.locationManager.removeUpdates(menuListener.activity.locationListener);
		}
	}
}
