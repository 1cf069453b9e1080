/*
 * Runs when the network-location loading dialog from LocationSourceMenuListener is cancelled. It
 * shows the netgps toast and unregisters the activity's location listener.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class NetGpsCancelListener implements DialogInterface.OnCancelListener {

	NetGpsCancelListener(LocationSourceMenuListener menuListener) {
		locationMenu = menuListener;
	}

	final LocationSourceMenuListener locationMenu;

	public final void onCancel(DialogInterface dialog) {
		locationMenu.activity.showToastRes(R.string.netgpsCancelToast);
		// stop listener
		if (TaiwanLotteryStoretestV2.locationManager != null) {
			// Guarded because the static locationManager may be null.
			TaiwanLotteryStoretestV2.locationManager.removeUpdates(locationMenu.activity.locationListener);
		}
	}
	
}
