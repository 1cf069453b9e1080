/*
 * Tests the map screen's "my location" action under Robolectric. With the default location source,
 * the last known GPS and network fixes are compared and the winner becomes the new centre. With
 * "gps" or "net", the screen shows a loading dialog and waits for a live fix from that provider.
 * setUp keeps the shadow LocationManager so each test can set fixes, turn providers on or off and
 * inspect the registered update listeners. The test checks each chosen fix by the name of the
 * first store listed near it.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {
	private TaiwanLotteryStoretestV2 screen;
	private ShadowLocationManager locations;

	@Before
	public void setUp() throws Exception {
		Host.servers();
		screen = Host.mapWithStores();
		locations = shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * commit() writes synchronously, so the new source is in place before the next menu click
	 * reads it.
	 */
	private static void myLocationFrom(String source) {
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("settings_myloc", source).commit();
	}

	@Test
	public void lastKnownFixGivesTheStoresThere() throws Exception {
		// No last known fix has been set on either provider yet, so the click only toasts
		// lastlocalFail and the static loadingDialog stays hidden.
		Host.menuItem(screen, R.string.MENU_myloc).click();
		assertEquals(screen.getString(R.string.lastlocalFail), ShadowToast.getTextOfLatestToast());
		assertFalse(TaiwanLotteryStoretestV2.loadingDialog.isShowing());

		long now = System.currentTimeMillis();
		// a gps fix a minute older but far more accurate wins
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Host.fix("gps", 22.6273, 120.3014, now - 60000, 30));
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Host.fix("network", 24.1477, 120.6736, now, 500));
		Host.menuItem(screen, R.string.MENU_myloc).click();
		Host.play(() -> "Kaohsiung Harbor Lottery".equals(Host.firstStore(screen)));
		// The centre latitude 22.6273 is the GPS fix, not the network one at 24.1477, so accuracy
		// (30 against 500) outweighed the network fix being one minute newer.
		assertEquals(22.6273, TaiwanLotteryStoretestV2.latitude, 1e-9);

		// a network fix more than two minutes newer wins whatever its accuracy
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Host.fix("network", 24.1477, 120.6736, now + 180000, 500));
		// The listener is called directly with a null item; it is expected to run the same lookup
		// as the menu click.
		new LocationModeMenuListener(screen).onMenuItemClick(null);
		// The network fix at now+180000 is 240000 ms newer than the GPS fix at now-60000, which is
		// beyond two minutes, so it wins despite 500 against 30.
		Host.play(() -> "Yizhong Lucky".equals(Host.firstStore(screen)));
		// a gps fix newer and no less accurate wins
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Host.fix("gps", 22.9905, 120.2040, now + 200000, 500));
		new LocationModeMenuListener(screen).onMenuItemClick(null);
		// The GPS fix at now+200000 is 20000 ms newer than the network fix and equally accurate at
		// 500, so Tainan's store comes first.
		Host.play(() -> "Tainan Confucius Lottery".equals(Host.firstStore(screen)));
	}

	@Test
	public void gpsAndNetworkFixesGiveStoresUntilCancelled() throws Exception {
		myLocationFrom("gps");
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Host.menuItem(screen, R.string.MENU_myloc).click();
		// With the GPS provider disabled, no update request is made and only the checkgpsFail
		// toast appears.
		assertEquals(screen.getString(R.string.checkgpsFail), ShadowToast.getTextOfLatestToast());

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Host.menuItem(screen, R.string.MENU_myloc).click();
		// The gpsTitle dialog shows that the screen is waiting for a GPS update; simulateLocation
		// then delivers the fix to the registered listener.
		assertEquals(screen.getText(R.string.gpsTitle), shadowOf(TaiwanLotteryStoretestV2.loadingDialog).getTitle());
		locations.simulateLocation(Host.fix(LocationManager.GPS_PROVIDER, 22.6273, 120.3014, System.currentTimeMillis(), 10));
		Host.play(() -> "Kaohsiung Harbor Lottery".equals(Host.firstStore(screen)));
		Host.menuItem(screen, R.string.MENU_myloc).click();
		TaiwanLotteryStoretestV2.loadingDialog.cancel();
		// Dialog.cancel posts its cancel message, so the main looper must idle before the cancel
		// toast and the listener removal can be seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.gpsCancelToast), ShadowToast.getTextOfLatestToast());
		// An empty listener list means that cancelling unregisters the GPS request, so no later
		// fix can move the centre.
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

		// the menu before API 11, from the network provider
		myLocationFrom("net");
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		new LocationModeMenuListener(screen).onMenuItemClick(null);
		assertEquals(screen.getString(R.string.checknetgpsFail), ShadowToast.getTextOfLatestToast());
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		new LocationModeMenuListener(screen).onMenuItemClick(null);
		// The net source has its own dialog title and toasts, checked here just as for GPS.
		assertEquals(screen.getText(R.string.netgpsTitle), shadowOf(TaiwanLotteryStoretestV2.loadingDialog).getTitle());
		locations.simulateLocation(Host.fix(LocationManager.NETWORK_PROVIDER, 24.1477, 120.6736, System.currentTimeMillis(), 100));
		Host.play(() -> "Yizhong Lucky".equals(Host.firstStore(screen)));
		new LocationModeMenuListener(screen).onMenuItemClick(null);
		TaiwanLotteryStoretestV2.loadingDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.netgpsCancelToast), ShadowToast.getTextOfLatestToast());
		assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}
}
