/*
 * Menu item listener that finishes the activity it was built with and returns true, so the click
 * counts as handled.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

final class ExitMenuListener implements OnMenuItemClickListener {
	final TaiwanLotteryStoretestV2 activity;
	ExitMenuListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
    public final boolean onMenuItemClick( MenuItem item )
    {
    	activity.finish();
    	return true;
    }
}
