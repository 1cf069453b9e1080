/*
 * Opens SettingsActivity with startActivityForResult and request code 0, so the activity's result
 * callback sees code 0 when settings return. The click is consumed.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.Intent;
import android.view.MenuItem;

final class SettingsMenuListener2 implements MenuItem.OnMenuItemClickListener {

	SettingsMenuListener2(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final boolean onMenuItemClick(MenuItem item) {
		Intent settingsActivity = new Intent();
		settingsActivity.setClass(activity.activity, SettingsActivity.class);
		activity.startActivityForResult(settingsActivity, 0);
		return true;
	}
}
