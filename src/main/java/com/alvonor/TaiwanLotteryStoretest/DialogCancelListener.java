/*
 * Button listener that cancels the clicked dialog; cancelling also fires that dialog's
 * OnCancelListener, if one is set.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final LocationSourceMenuListener owner;
	DialogCancelListener(LocationSourceMenuListener menuListener) {
        this.owner=menuListener;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
