/*
 * Button listener that cancels the clicked dialog; cancelling also fires that dialog's
 * OnCancelListener, if one is set.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class TaiwanDialogCancelListener implements DialogInterface.OnClickListener {
	final TaiwanLotteryStoretestV2 activity;
	TaiwanDialogCancelListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
