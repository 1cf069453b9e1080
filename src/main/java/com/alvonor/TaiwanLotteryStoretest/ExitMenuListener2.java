/*
 * Exit menu handler. It runs the activity's static cleanUp before finishing the activity, and
 * returns true so the click counts as handled.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;

final class ExitMenuListener2 implements MenuItem.OnMenuItemClickListener {

	ExitMenuListener2(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final boolean onMenuItemClick(MenuItem item) {
		TaiwanLotteryStoretestV2.cleanUp();
		activity.finish();
		return true;
	}

}
