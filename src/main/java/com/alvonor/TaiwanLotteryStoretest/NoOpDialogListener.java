/*
 * Button listener whose click does nothing, so a dialog button needs no extra work when pressed.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener{
	final TaiwanLotteryStoretestV2 activity;
	NoOpDialogListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;  
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
