/*
 * Runs when the data loading dialog is cancelled. It shows a toast and sends GetHttpResponseServer
 * a start command whose url extra is the word cancel.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.GetHttpResponseServer;

final class ServerLoadCancelListener implements DialogInterface.OnCancelListener {

	ServerLoadCancelListener(TaiwanLotteryStoretestV2 activity) {
	    this.activity = activity;
    }
	
	final TaiwanLotteryStoretestV2 activity;
	
	public final void onCancel(DialogInterface dialog) {
		activity.showToastRes(R.string.loaddataCancelToast);
		// stop the service
		Intent serverIntent = new Intent(activity.activity, GetHttpResponseServer.class);
		// The request is a new start command carrying url set to cancel, not a stopService call.
		serverIntent.putExtra("url", "cancel");
		activity.startService(serverIntent);
	}

}
