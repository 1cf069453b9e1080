/*
 * Dismisses the dialog through cancel whichever button is pressed, so the dialog's cancel handling
 * runs instead of any choice.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class CancelDialogClickListener implements
		DialogInterface.OnClickListener {
	final LocationModeMenuListener menuListener;

	CancelDialogClickListener(LocationModeMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
