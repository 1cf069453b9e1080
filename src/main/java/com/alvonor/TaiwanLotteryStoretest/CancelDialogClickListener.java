package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class CancelDialogClickListener implements
		DialogInterface.OnClickListener {
	final LocationModeMenuListener dialog;

	CancelDialogClickListener(LocationModeMenuListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
