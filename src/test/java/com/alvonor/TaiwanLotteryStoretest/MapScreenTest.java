/*
 * Drives the map screen directly through Host.openMap, which builds the hand-over intent that
 * Splash would send. The tests cover the map-type menu and GpsModeMenuListener, which toggles the
 * same way. They compare the back key with the close item and ExitMenuListener. They also check
 * how the ad banner's size and lifetime follow screen width, pause, resume and a configuration
 * change.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.AdBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	@Test
	public void mapTypeMenuTogglesNormalAndSatellite() throws Exception {
		TaiwanLotteryStoretestV2 activity = Host.openMap(25.04, 121.51);
		// Starts at type 1; each click flips between 1 and 2 and toasts the name of the new mode.
		assertEquals(1, activity.map.getMapType());
		Host.menuItem(activity, R.string.changemode).click();
		assertEquals(2, activity.map.getMapType());
		assertEquals(activity.getString(R.string.satelliteMode), ShadowToast.getTextOfLatestToast());
		Host.menuItem(activity, R.string.changemode).click();
		assertEquals(1, activity.map.getMapType());
		assertEquals(activity.getString(R.string.gpsMode), ShadowToast.getTextOfLatestToast());

		// the menu before API 11 toggles the same way
		new GpsModeMenuListener(activity).onMenuItemClick(null);
		assertEquals(2, activity.map.getMapType());
		// From type 4 the listener goes to 1, not on to another type, so it is a toggle rather
		// than a counter.
		activity.map.setMapType(4);
		new GpsModeMenuListener(activity).onMenuItemClick(null);
		assertEquals(1, activity.map.getMapType());
	}

	@Test
	public void exitCleansUpAndFinishesWhileBackOnlyHides() throws Exception {
		TaiwanLotteryStoretestV2 activity = Host.openMap(25.04, 121.51);
		// Back returns true, meaning the key is consumed, yet the activity keeps running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		// The store request's loading dialog is still up; close must dismiss it and reset the
		// screen's static fields.
		android.app.ProgressDialog loading = TaiwanLotteryStoretestV2.loadingDialog;
		assertTrue(loading.isShowing());
		Host.menuItem(activity, R.string.close).click();
		assertTrue(activity.isFinishing());
		assertFalse(loading.isShowing());
		assertNull(TaiwanLotteryStoretestV2.loadingDialog);
		assertNull(TaiwanLotteryStoretestV2.serverIp);
		assertEquals(-1, TaiwanLotteryStoretestV2.latitude, 0);

		TaiwanLotteryStoretestV2 old = Host.openMap(25.04, 121.51);
		// The listener path finishes the screen just as the close item does.
		new ExitMenuListener(old).onMenuItemClick(null);
		assertTrue(old.isFinishing());
	}

	@Test
	public void bannerFollowsScreenWidthPauseAndConfigurationChange() throws Exception {
		// Qualifiers describe a 360 dp wide portrait phone before the activity is built, so the
		// first banner is BANNER sized.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-hdpi");
		long now = System.currentTimeMillis();
		// Both fixes are equally recent, but the GPS one is more accurate (30 m against 500 m),
		// and the ad request is expected to carry it.
		Location gps = Host.fix("gps", 25.04, 121.51, now, 30);
		Location net = Host.fix("network", 25.04, 121.51, now, 500);
		ShadowLocationManager locations = shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE));
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, net);
		ActivityController<TaiwanLotteryStoretestV2> controller = Robolectric
				.buildActivity(TaiwanLotteryStoretestV2.class, Host.handOver(25.04, 121.51)).setup();
		TaiwanLotteryStoretestV2 activity = controller.get();
		// Idling lets the posted ad load finish before the size and the padding are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AdSize.BANNER.getWidth(activity), activity.adView.getChildAt(0).getLayoutParams().width);
		assertSame(gps, AdBackend.lastLoaded().params.location);
		// on an ordinary phone the loaded banner raises the padding above twice its height
		assertTrue(activity.markerPadding + " vs " + activity.adView.getHeight(), activity.markerPadding > 2 * activity.adView.getHeight());

		// Pausing drops the AdView altogether, and resume builds a fresh one.
		controller.pause();
		assertNull(activity.adView);
		controller.resume();
		AdView resumed = activity.adView;
		assertNotNull(resumed);

		// a screen turned to 800 dp wide takes the leaderboard
		RuntimeEnvironment.setQualifiers("w800dp-h360dp-land-hdpi");
		controller.configurationChange();
		// The banner is rebuilt rather than resized, hence a different AdView object.
		assertNotSame(resumed, activity.adView);
		assertEquals(AdSize.LEADERBOARD.getWidth(activity), activity.adView.getChildAt(0).getLayoutParams().width);
	}
}
