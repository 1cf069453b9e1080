/*
 * Launches the app as the launcher does and plays Host until the map screen either loads its
 * stores or is finishing. The tests check how Splash picks the server address and the position,
 * and what it hands to the map screen. They vary the saved serverip, the network provider, the
 * geoip entry, the proxy port, the server's minimum version and the tick count. Each then checks
 * the resultCode extra, the toast, the saved serverip and, on success, the first store title.
 * setUp's Host.servers() resets server settings and static screen state, and it is called again
 * mid-test before a second launch.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Host.servers();
		prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
	}

	/**
	 * The launch intent names Splash, so the cast holds, and Host.open takes it through setup at
	 * once.
	 */
	private static Splash launch() throws Exception {
		Context app = Host.app();
		return (Splash) Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Launches the app and plays the host until the map screen has finished or loaded its stores. */
	private static TaiwanLotteryStoretestV2 launchToMap() throws Exception {
		launch();
		// The finishing check covers failure paths where stores never load; without it, play would
		// wait out its full 20 s.
		Host.play(() -> Host.storesLoaded() || (Host.mapScreen() != null && Host.mapScreen().isFinishing()));
		return Host.mapScreen();
	}

	private String toast(int text, Object... args) {
		return Host.app().getString(text, args);
	}

	@Test
	public void splashChecksServerFindsPositionAndOpensMapWithStores() throws Exception {
		Splash splash = launch();
		// The content view's first child is Splash's layout: an image, then the loading text, then
		// the splash text.
		LinearLayout layout = (LinearLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof ImageView);
		assertEquals(splash.getString(R.string.loading), ((TextView) layout.getChildAt(1)).getText().toString());
		assertEquals(splash.getString(R.string.splashtext), ((TextView) layout.getChildAt(2)).getText().toString());

		Host.play(Host::storesLoaded);
		assertTrue(splash.isFinishing());
		TaiwanLotteryStoretestV2 map = Host.mapScreen();
		Intent handedOver = map.getIntent();
		// -1 is the resultCode that handOver also builds for the success path, with the position
		// in netlat and netlng.
		assertEquals(-1, handedOver.getIntExtra("resultCode", 0));
		assertEquals(25.0478, handedOver.getDoubleExtra("netlat", 0), 1e-9);
		assertEquals(121.5170, handedOver.getDoubleExtra("netlng", 0), 1e-9);
		assertEquals("storefinder.example", prefs.getString("serverip", null));
		assertEquals("Lucky Star Lottery", map.map.getMarkers().get(1).getTitle());
	}

	@Test
	public void networkFixGivesThePositionWhenStartGpsIsOn() throws Exception {
		prefs.edit().putBoolean("settings_start_gps", true).commit();
		LocationManager locations = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		launch();
		// Waiting for a registered listener makes sure simulateLocation has someone to deliver the
		// fix to.
		Host.play(() -> !shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
		shadowOf(locations).simulateLocation(Host.fix(LocationManager.NETWORK_PROVIDER, 24.1477, 120.6736, 0, 100));
		Host.play(Host::storesLoaded);
		assertEquals(24.1477, Host.mapScreen().getIntent().getDoubleExtra("netlat", 0), 1e-9);
		assertEquals("Yizhong Lucky", Host.mapScreen().map.getMarkers().get(1).getTitle());

		// with the provider off the position comes from geoip.php
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// servers() clears Host.opened and the screen statics, so mapScreen finds only the new
		// launch's map.
		Host.servers();
		TaiwanLotteryStoretestV2 map = launchToMap();
		// With the provider off, the toast shows and the position comes from the geoip entry,
		// which here is the 25.0478 point.
		assertTrue(ShadowToast.showedToast(toast(R.string.checknetgpsFail)));
		assertEquals(25.0478, map.getIntent().getDoubleExtra("netlat", 0), 1e-9);
	}

	@Test
	public void launchAfterTheMapWasTurnedStillLoadsStores() throws Exception {
		TaiwanLotteryStoretestV2 map = launchToMap();
		map.onConfigurationChanged(map.getResources().getConfiguration());
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Clearing opened makes mapScreen return only the map from the second launch.
		Host.opened.clear();
		// put returns the previous coordinates so that finally can restore them; the new point
		// gives a different first store.
		double[] here = Host.servers.geoip.put("127.0.0.1", new double[] { 24.8016, 120.9716 });
		try {
			map = launchToMap();
		} finally {
			Host.servers.geoip.put("127.0.0.1", here);
		}
		assertEquals("Hsinchu Station Lottery", Host.firstStore(map));
	}

	@Test
	public void tooOldAppIsSentToTheMarket() throws Exception {
		// A minimum version of 2 is above this app's own, so the launch ends on the market path.
		Host.servers.minVersion = 2;
		TaiwanLotteryStoretestV2 map = launchToMap();
		assertEquals(1999, map.getIntent().getIntExtra("resultCode", 0));
		assertTrue(map.isFinishing());
		assertTrue(ShadowToast.showedToast(toast(R.string.appUpdate)));
		assertNull(prefs.getString("serverip", null));
		// Host.foreign holds intents meant for other apps; the first is a chooser whose wrapped
		// intent opens the market page.
		Intent market = Host.foreign.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.alvonor.TaiwanLotteryStoretest", market.getDataString());
	}

	@Test
	public void unreachableServerOrUnknownPositionSavesFail() throws Exception {
		prefs.edit().putString("serverip", "storefinder.example").commit();
		String port = System.getProperty("http.proxyPort");
		// Port 9 makes the proxy unreachable; the saved port is put back straight after the
		// launch.
		System.setProperty("http.proxyPort", "9");
		TaiwanLotteryStoretestV2 map = launchToMap();
		System.setProperty("http.proxyPort", port);
		assertEquals(1987, map.getIntent().getIntExtra("resultCode", 0));
		assertTrue(map.isFinishing());
		assertTrue(ShadowToast.showedToast(toast(R.string.serverFail2)));
		// The failure is saved as the string FAIL, which the next start reads.
		assertEquals("FAIL", prefs.getString("serverip", null));

		Host.servers();
		prefs.edit().remove("serverip").commit();
		double[] here = Host.servers.geoip.remove("127.0.0.1");
		try {
			assertEquals(1987, launchToMap().getIntent().getIntExtra("resultCode", 0));
		} finally {
			Host.servers.geoip.put("127.0.0.1", here);
		}
		assertEquals("FAIL", prefs.getString("serverip", null));
	}

	@Test
	public void serverAddressIsAskedWhenSavedOneFailsOrAnswersOddly() throws Exception {
		// A saved address other than the server's own makes the app ask for the address and save
		// the answer.
		prefs.edit().putString("serverip", "elsewhere.example").commit();
		assertEquals(-1, launchToMap().getIntent().getIntExtra("resultCode", 0));
		assertTrue(Host.storesLoaded());
		assertEquals("storefinder.example", prefs.getString("serverip", null));

		// a saved FAIL makes the next start ask the address service first
		Host.servers();
		prefs.edit().putString("serverip", "FAIL").commit();
		// A new host name proves the saved value came from the address service and not from the
		// prefs.
		Host.servers.storeHost = "stores2.example";
		launchToMap();
		assertTrue(Host.storesLoaded());
		assertEquals("stores2.example", prefs.getString("serverip", null));
	}

	@Test
	public void noAnswerWithinTheTickLimitIsAnAppError() throws Exception {
		prefs.edit().putString("serverip", "storefinder.example").commit();
		Splash splash = launch();
		// Taking the started service off the queue means play never runs it, so no answer ever
		// comes.
		assertNotNull(shadowOf(Host.app()).getNextStartedService());
		// Jumping the counter to 200 reaches the tick limit soon, without waiting it out.
		splash.tickCount = 200;
		Host.play(() -> Host.mapScreen() != null && Host.mapScreen().isFinishing());
		assertEquals(2987, Host.mapScreen().getIntent().getIntExtra("resultCode", 0));
		assertTrue(ShadowToast.showedToast(toast(R.string.appError, "2987")));
		// On this path the saved address is removed, not set to FAIL, even though one was saved
		// before the launch.
		assertNull(prefs.getString("serverip", null));
	}
}
