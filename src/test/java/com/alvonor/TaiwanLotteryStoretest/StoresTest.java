/*
 * Tests how the map screen loads and shows the stores near a centre. The settings_num_of_store
 * preference sets how many nearest stores are asked for. The markers are checked in the order
 * added: the centre with no title, then one per store. The tests also cover the camera fit, a tap
 * that moves the centre, a server error that returns to Splash, and a failed connection that
 * leaves the screen open with only the centre marker. Each test starts Host's servers first.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	@Before
	public void setUp() throws Exception {
		Host.servers();
	}

	/**
	 * The count is committed before the map opens, so the first load already uses it.
	 */
	private static void storesToShow(String n) {
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("settings_num_of_store", n).commit();
	}

	private static List<String> titles(TaiwanLotteryStoretestV2 screen) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : screen.map.getMarkers())
			titles.add(marker.getTitle());
		return titles;
	}

	@Test
	public void nearestStoresBecomeMarkersBesideTheCentre() throws Exception {
		storesToShow("5");
		TaiwanLotteryStoretestV2 screen = Host.openMap(25.0478, 121.5170);
		Host.play(Host::storesLoaded);
		// the five nearest hold Zhongshan Corner, which has no tel and gets no marker
		assertEquals(java.util.Arrays.asList(null, "Lucky Star Lottery", "Golden Fortune", "Ximen Lucky House", "Daan Big Winner"),
				titles(screen));
		// The centre marker is always first and has a null title, which is what the null in the
		// titles list stands for.
		Marker centre = screen.map.getMarkers().get(0);
		assertEquals(25.0478, centre.getPosition().latitude, 1e-9);
		assertEquals(R.drawable.center, centre.getIcon().resourceId);
		Marker store = screen.map.getMarkers().get(1);
		assertEquals("No. 49, Sec. 1, Zhongxiao W. Rd., Zhongzheng Dist., Taipei City", store.getSnippet());
		assertEquals(R.drawable.store, store.getIcon().resourceId);
		assertEquals(121.5170, store.getPosition().longitude, 1e-9);
		// storeMarkers holds one entry per store marker, so Zhongshan Corner, which has no marker,
		// has no entry either.
		assertEquals(4, screen.storeMarkers.size());
		// Entries are keyed by title and snippet joined with a comma, and each value is a HashMap
		// of the store's fields.
		HashMap info = (HashMap) screen.storeMarkers.get(store.getTitle() + "," + store.getSnippet());
		assertEquals("02-2311-0049", info.get("tel"));
		assertEquals("lotto", info.get("type"));
		// the camera fits the centre and the stores
		assertEquals((25.0333 + 25.0478) / 2, screen.map.getCameraTarget().latitude, 1e-9);
		assertEquals((121.5060 + 121.5540) / 2, screen.map.getCameraTarget().longitude, 1e-9);
	}

	@Test
	public void tapOnTheMapLoadsTheStoresThere() throws Exception {
		TaiwanLotteryStoretestV2 screen = Host.mapWithStores();
		screen.map.tap(new LatLng(22.6273, 120.3014));
		Host.play(() -> titles(screen).contains("Kaohsiung Harbor Lottery"));
		assertEquals(22.6273, TaiwanLotteryStoretestV2.latitude, 1e-9);
		// The first marker is now the tapped point, so the tap replaced the centre and did not add
		// a marker beside the old one.
		assertEquals(120.3014, screen.map.getMarkers().get(0).getPosition().longitude, 1e-9);
		// The old Taipei markers are gone: only the new centre and the Kaohsiung stores remain.
		assertEquals(java.util.Arrays.asList(null, "Kaohsiung Harbor Lottery", "Sanduo Fortune", "Zuoying Lucky"), titles(screen));
	}

	@Test
	public void serverErrorGoesBackToSplash() throws Exception {
		// With "none" as the count, the load is expected to fail at the server. The screen then
		// finishes, shows connectError, clears the static serverIp and loadingDialog, and opens
		// Splash last.
		storesToShow("none");
		TaiwanLotteryStoretestV2 screen = Host.openMap(25.0478, 121.5170);
		Host.play(screen::isFinishing);
		assertTrue(ShadowToast.showedToast(screen.getString(R.string.connectError)));
		assertNull(TaiwanLotteryStoretestV2.serverIp);
		assertNull(TaiwanLotteryStoretestV2.loadingDialog);
		assertTrue(Host.opened.get(Host.opened.size() - 1) instanceof Splash);
	}

	@Test
	public void noConnectionIsToasted() throws Exception {
		// The proxy port is changed for this test only and put back in finally, so the change
		// cannot leak into later tests.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "9");
		try {
			TaiwanLotteryStoretestV2 screen = Host.openMap(25.0478, 121.5170);
			Host.play(() -> !TaiwanLotteryStoretestV2.loadingDialog.isShowing());
			assertEquals(screen.getString(R.string.connectFail), ShadowToast.getTextOfLatestToast());
			// Only the centre marker is left and the screen stays open, unlike after a server
			// error.
			assertEquals(1, screen.map.getMarkers().size());
			assertFalse(screen.isFinishing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
