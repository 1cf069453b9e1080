/*
 * Drives the map screen's search dialog. The search helper types text into the latest
 * AlertDialog's EditText, presses the positive button and idles the main looper. The tests then
 * check the first store listed or the toast shown. place() fills the static DeviceGeocoder.places
 * map, which holds the answers the device geocoder gives, before each search.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.location.Address;
import android.os.Looper;
import android.widget.EditText;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private TaiwanLotteryStoretestV2 screen;

	@Before
	public void setUp() throws Exception {
		Host.servers();
		screen = Host.mapWithStores();
	}

	/** The device's geocoder finds this name at this point. */
	private static void place(String name, double lat, double lng) {
		Address address = new Address(Locale.TAIWAN);
		address.setLatitude(lat);
		address.setLongitude(lng);
		DeviceGeocoder.places.put(name, address);
	}

	private void search(String text) {
		Host.menuItem(screen, R.string.search).click();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button click's posted work runs here, before the caller asserts or waits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchLoadsTheStoresAtTheFoundPlace() throws Exception {
		Host.menuItem(screen, R.string.search).click();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// While the first dialog is showing, showSearchDialog returns false and opens no second
		// dialog, as assertSame proves.
		assertFalse(screen.showSearchDialog());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		dialog.dismiss();

		place("Taichung Station", 24.1370, 120.6860);
		search("Taichung Station");
		Host.play(() -> "Taichung Station Lottery".equals(Host.firstStore(screen)));
		assertEquals(24.1370, TaiwanLotteryStoretestV2.latitude, 1e-9);

		// the device answers Taiwan's centre for an address it can't place: the web geocoder is asked
		place("Emei St.", 23.69781, 120.960515);
		search("Emei St.");
		Host.play(() -> "Ximen Lucky House".equals(Host.firstStore(screen)));
		// The centre 25.0440, 121.5060 is not the placed point 23.69781, 120.960515, so the stores
		// were loaded at the web geocoder's answer.
		assertEquals(25.0440, TaiwanLotteryStoretestV2.latitude, 1e-9);
		assertEquals(121.5060, TaiwanLotteryStoretestV2.longitude, 1e-9);
	}

	@Test
	public void nothingFoundIsToasted() throws Exception {
		String fail = screen.getString(R.string.searchfail);
		// "Nowhere" was never placed, so the device finds nothing and the searchfail toast shows.
		search("Nowhere");
		assertEquals(fail, ShadowToast.getTextOfLatestToast());
		place("Atlantis", 40.0, 120.0);
		// Resetting ensures the next assertion cannot pass on the earlier toast.
		ShadowToast.reset();
		search("Atlantis");
		// A place the device does find, at latitude 40.0, still gives the fail toast.
		assertEquals(fail, ShadowToast.getTextOfLatestToast());

		place("Moon Base", 23.69781, 120.960515);
		ShadowToast.reset();
		search("Moon Base");
		Host.play(() -> ShadowToast.showedToast(fail));
		// After the web lookup for "Moon Base" fails, the stores loaded in setUp remain, with
		// Lucky Star Lottery first.
		assertEquals("Lucky Star Lottery", Host.firstStore(screen));
	}
}
