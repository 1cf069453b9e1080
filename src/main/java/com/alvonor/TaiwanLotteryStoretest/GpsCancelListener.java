/*
 * Runs when the GPS loading dialog from LocationSourceMenuListener is cancelled, by its button or
 * the back key. It shows a toast and unregisters the activity's location listener.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class GpsCancelListener implements DialogInterface.OnCancelListener {

	GpsCancelListener(LocationSourceMenuListener menuListener) {
		locationMenu = menuListener;
	}

	final LocationSourceMenuListener locationMenu;

	public final void onCancel(DialogInterface dialog) {
		locationMenu.activity.showToastRes(R.string.gpsCancelToast);
		// stop listener
		if (TaiwanLotteryStoretestV2.locationManager != null) {
			// locationManager is static and may not be set yet, so the null check guards the
			// unregister.
			TaiwanLotteryStoretestV2.locationManager.removeUpdates(locationMenu.activity.locationListener);
		}
	}
	
}
