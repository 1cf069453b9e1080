/*
 * Opens the map with its stores loaded and taps markers to check the marker menu dialog. It covers
 * the rows the dialog lists and the intents its rows start for routes, navigation and Street View.
 * It also covers the rows that disappear when the settings turn them off or the street app is
 * absent. Marker 0 is the centre marker and markers 1 and 2 are stores. menuFor reads the dialog's
 * list back through its shadow.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarkerMenuTest {
	private TaiwanLotteryStoretestV2 screen;

	@Before
	public void setUp() throws Exception {
		Host.servers();
	}

	/**
	 * Installs a package under the street app's name before the map opens, for the test that
	 * expects a Street View row.
	 */
	private void openMapWithStores(boolean streetApp) throws Exception {
		if (streetApp) {
			PackageInfo street = new PackageInfo();
			street.packageName = "com.google.android.street";
			shadowOf(Host.app().getPackageManager()).installPackage(street);
		}
		screen = Host.mapWithStores();
	}

	private ListView menuFor(Marker marker) {
		screen.map.tapMarker(marker);
		// The dialog's view is a LinearLayout whose first child is the row list.
		LinearLayout panel = (LinearLayout) shadowOf(TaiwanLotteryStoretestV2.markerMenuDialog).getView();
		return (ListView) panel.getChildAt(0);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add((String) ((HashMap) list.getItemAtPosition(i)).get("ItemTitle"));
		return rows;
	}

	private static void click(ListView list, String row) {
		// Clicks by row text, so tests name rows rather than positions.
		list.performItemClick(null, rows(list).indexOf(row), 0);
	}

	private Intent started() {
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void storeMenuStartsRoutesNavigationAndStreetView() throws Exception {
		openMapWithStores(true);
		Marker luckyStar = screen.map.getMarkers().get(1);
		ListView list = menuFor(luckyStar);
		assertEquals(Arrays.asList("Lucky Star Lottery", luckyStar.getSnippet(), "Google Map", "Navigation", "Street View", "Close"),
				rows(list));
		android.app.AlertDialog menu = TaiwanLotteryStoretestV2.markerMenuDialog;
		// Tapping another store reuses the same dialog object instead of making a second one.
		screen.map.tapMarker(screen.map.getMarkers().get(2));
		assertSame(menu, TaiwanLotteryStoretestV2.markerMenuDialog);

		// no app handles the route here, so a chooser opens around it
		click(list, "Google Map");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// saddr is the screen's centre and daddr the tapped store; 121.5170 prints as 121.517
		// because the double has no trailing zero.
		assertEquals("http://maps.google.com/maps?saddr=25.0478,121.517&daddr=25.0466,121.517",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=25.0466,121.517"));
		ResolveInfo navigator = new ResolveInfo();
		navigator.activityInfo = new ActivityInfo();
		navigator.activityInfo.packageName = "navigator";
		navigator.activityInfo.name = "Navigator";
		// A resolver for this exact intent lets it start directly, with no chooser around it.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(navigation, navigator);
		click(list, "Navigation");
		assertEquals(navigation.getData(), started().getData());

		click(list, "Street View");
		// Street View first shows the loading dialog titled streetTitle; its result only arrives
		// once play idles the looper.
		assertEquals(screen.getText(R.string.streetTitle), shadowOf(TaiwanLotteryStoretestV2.loadingDialog).getTitle());
		Host.play(() -> !Host.foreign.isEmpty());
		assertEquals("google.streetview:cbll=25.0466,121.517&cbp=1,92.5,,0,3.0&mz=21",
				((Intent) Host.foreign.get(0).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		click(list, "Close");
		// Close dismisses the menu dialog.
		assertFalse(menu.isShowing());

		// Golden Fortune has no panorama within 50 m
		click(menuFor(screen.map.getMarkers().get(2)), "Street View");
		Host.play(() -> ShadowToast.showedToast(screen.getString(R.string.streetFail)));
		// Still one foreign intent: the failed lookup started nothing new.
		assertTrue(Host.foreign.size() == 1);
	}

	@Test
	public void menuRowsFollowSettingsAndUntitledMarkersOpenNone() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("settings_google_nav", false).commit();
		openMapWithStores(false);
		// The centre marker has no title, so tapping it opens no menu, and markerMenuDialog stays
		// as servers() left it.
		screen.map.tapMarker(screen.map.getMarkers().get(0));
		assertNull(TaiwanLotteryStoretestV2.markerMenuDialog);
		Marker store = screen.map.getMarkers().get(2);
		// With settings_google_nav off and no street app, only the title, snippet, route and close
		// rows remain.
		assertEquals(Arrays.asList(store.getTitle(), store.getSnippet(), "Google Map", "Close"), rows(menuFor(store)));
	}
}
