/*
 * Cancel button of the last-known-location dialog from LocationModeMenuListener. Calling cancel,
 * not dismiss, triggers LastLocalCancelListener, which stops the location updates.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class LastLocalCancelClickListener implements DialogInterface.OnClickListener {

	LastLocalCancelClickListener(LocationModeMenuListener menuItemClickListener) {
		menuListener = menuItemClickListener;
	}

	final LocationModeMenuListener menuListener;

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
