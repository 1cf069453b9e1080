package com.alvonor.TaiwanLotteryStoretest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the app from its launcher activity under Robolectric, with the server
 * stand-in, plays the host until the map screen has loaded its stores, and prints what the
 * screens show. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		Host.servers();
		Host.open(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
		Host.play(Host::storesLoaded);
		for (Activity activity : Host.opened)
			System.out.println("opened " + activity.getClass().getSimpleName());
		for (Toast toast : shadowOf(Host.app()).getShownToasts())
			System.out.println("toast  " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
		TaiwanLotteryStoretestV2 screen = Host.mapScreen();
		if (screen == null)
			return;
		System.out.println("map centred on " + screen.map.getCameraTarget() + ", markers:");
		for (Marker marker : screen.map.getMarkers()) {
			System.out.println("  " + marker.getPosition() + " "
					+ (marker.getTitle() == null ? "(you are here)" : marker.getTitle() + " - " + marker.getSnippet()));
		}
	}
}
