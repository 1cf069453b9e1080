package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class SecondaryDialogCancelListener implements DialogInterface.OnClickListener {
	final LocationSourceMenuListener owner;
	SecondaryDialogCancelListener(LocationSourceMenuListener activity) {
        this.owner=activity;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
