/*
 * Menu item listener that opens SettingsActivity through the activity's startActivityForResult and
 * consumes the click.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.Intent;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

final class SettingsMenuListener implements OnMenuItemClickListener {
	final TaiwanLotteryStoretestV2 activity;
	SettingsMenuListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
    public final boolean onMenuItemClick( MenuItem item )
    {
		Intent i = new Intent();
		i.setClass(activity.activity, SettingsActivity.class);
        // Request code 0 is the code that comes back with the settings result.
        activity.startActivityForResult(i, 0);
    	return true;
    }
}
