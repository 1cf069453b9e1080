package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
	@Test
	public void mapTypeMenuTogglesNormalAndSatellite() throws Exception {
		TaiwanLotteryStoretestV2 activity = Host.openMap(25.04, 121.51);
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
		activity.map.setMapType(4);
		new GpsModeMenuListener(activity).onMenuItemClick(null);
		assertEquals(1, activity.map.getMapType());
	}

	@Test
	public void exitCleansUpAndFinishesWhileBackOnlyHides() throws Exception {
		TaiwanLotteryStoretestV2 activity = Host.openMap(25.04, 121.51);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		android.app.ProgressDialog loading = TaiwanLotteryStoretestV2.loadingDialog;
		assertTrue(loading.isShowing());
		Host.menuItem(activity, R.string.close).click();
		assertTrue(activity.isFinishing());
		assertFalse(loading.isShowing());
		assertNull(TaiwanLotteryStoretestV2.loadingDialog);
		assertNull(TaiwanLotteryStoretestV2.serverIp);
		assertEquals(-1, TaiwanLotteryStoretestV2.latitude, 0);

		TaiwanLotteryStoretestV2 old = Host.openMap(25.04, 121.51);
		new ExitMenuListener(old).onMenuItemClick(null);
		assertTrue(old.isFinishing());
	}
}
