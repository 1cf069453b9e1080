/*
 * Button listener that cancels its dialog, so any cancel listener set on that dialog runs as well.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final LocationModeMenuListener owner;
	CancelDialogListener(LocationModeMenuListener menuListener) {
        this.owner=menuListener;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
