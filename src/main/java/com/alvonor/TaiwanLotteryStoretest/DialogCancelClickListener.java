/*
 * Cancel button for the street view loading dialog. Calling cancel rather than dismiss makes the
 * dialog's cancel listener, StreetViewCancelListener, run as well.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {

	DialogCancelClickListener(MapMenuItemClickListener menuItemClickListener) {
		mapMenuListener = menuItemClickListener;
	}

	final MapMenuItemClickListener mapMenuListener;

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
