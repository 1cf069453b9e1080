package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class CancelDialogListener2 implements
		DialogInterface.OnClickListener {
	final LocationSourceMenuListener dialog;

	CancelDialogListener2(LocationSourceMenuListener dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
