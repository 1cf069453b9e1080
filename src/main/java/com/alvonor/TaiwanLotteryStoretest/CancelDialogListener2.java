/*
 * Cancels the dialog on any button click. It is built with a location-source menu listener and
 * ignores which button fired.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class CancelDialogListener2 implements
		DialogInterface.OnClickListener {
	final LocationSourceMenuListener menuListener;

	CancelDialogListener2(LocationSourceMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
