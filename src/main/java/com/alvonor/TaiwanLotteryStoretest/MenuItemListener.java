/*
 * Menu handler that opens the activity's search dialog and returns true so the click counts as
 * handled.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;

final class MenuItemListener implements MenuItem.OnMenuItemClickListener {

	MenuItemListener(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final boolean onMenuItemClick(MenuItem item) {
		activity.showSearchDialog();
		return true;
	}

}
