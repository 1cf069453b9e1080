/*
 * Menu item listener that opens the address search dialog on the activity it was built with and
 * consumes the click.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

final class ActionMenuListener implements OnMenuItemClickListener {
	final TaiwanLotteryStoretestV2 activity;
	ActionMenuListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
    public final boolean onMenuItemClick( MenuItem item )
    {
    	activity.showSearchDialog();
    	return true;
    }
}
