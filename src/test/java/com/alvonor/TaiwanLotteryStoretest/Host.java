package com.alvonor.TaiwanLotteryStoretest;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The host's part that Android plays and Robolectric does not: opening the map screen the way
 * Splash hands it over, and the menu that the action bar shows.
 */
final class Host {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Opens the map screen as Splash does once the server and the position are known. */
	static TaiwanLotteryStoretestV2 openMap(double lat, double lng) {
		TaiwanLotteryStoretestV2.cleanUp();
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("serverip", "storefinder.example").commit();
		Intent intent = new Intent(app(), TaiwanLotteryStoretestV2.class).putExtra("resultCode", -1)
				.putExtra("netlat", lat).putExtra("netlng", lng);
		return Robolectric.buildActivity(TaiwanLotteryStoretestV2.class, intent).setup().get();
	}

	/** The options menu item with this title, as onCreateOptionsMenu builds it. */
	static RoboMenuItem menuItem(TaiwanLotteryStoretestV2 activity, int title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu.findMenuItem(activity.getString(title));
	}
}
