/*
 * Runs when the street view loading dialog opened from the marker menu is cancelled. It shows a
 * toast, then reaches the activity through the menu and marker listeners.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.GetHttpResponseServer;

final class StreetViewCancelListener implements DialogInterface.OnCancelListener {

	StreetViewCancelListener(MapMenuItemClickListener menuItemClickListener) {
		mapMenuListener = menuItemClickListener;
	}

	final MapMenuItemClickListener mapMenuListener;
	
	public final void onCancel(DialogInterface dialog) {
		mapMenuListener.markerListener.activity.showToastRes(R.string.streetCancelToast);
		// stop the service
		Intent serverIntent = new Intent(mapMenuListener.markerListener.activity.activity, GetHttpResponseServer.class);
		serverIntent.putExtra("url", "cancel");
		mapMenuListener.markerListener.activity.startService(serverIntent);
	}

}
