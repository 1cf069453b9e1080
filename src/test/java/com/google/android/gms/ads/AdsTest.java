/*
 * Exercises the ad classes. The builder's keyword, location and test device reach the internal
 * request params. AdView refuses to load before a size and unit id are set, then adds one frame as
 * tall as the ad size in pixels. Each load is reported to the AdListener on the main looper only
 * after that frame is laid out. A second load keeps one child, and the unit id cannot be set
 * twice.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.internal.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void builtRequestLoadsIntoSizedAdView() {
		Location location = new Location("gps");
		AdRequest request = new AdRequestBuilder().addKeyword("lottery").setLocation(location)
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		RequestParams params = request.getInternalRequest().params;
		assertTrue(params.keywords.contains("lottery"));
		assertSame(location, params.location);
		assertTrue(params.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR));

		AdView adView = new AdView(RuntimeEnvironment.getApplication());
		// A one-element array lets the anonymous listener count loads in a local the test can
		// read.
		final int[] loaded = { 0 };
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				loaded[0]++;
			}
		});
		try {
			adView.loadAd(request);
			fail("size and unit id come first");
		} catch (IllegalStateException expected) {
		}
		adView.setAdSize(AdSize.FULL_BANNER);
		adView.setAdUnitId("unit");
		adView.loadAd(request);
		View frame = adView.getChildAt(0);
		assertEquals(AdSize.FULL_BANNER.getHeight(adView.getContext()), frame.getLayoutParams().height);
		adView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(AdSize.FULL_BANNER.getWidth(adView.getContext()), adView.getMeasuredWidth());
		// AdBackend posts onAdLoaded only after the frame's layout change, so laying out and then
		// idling the looper is what makes the count 1.
		adView.layout(0, 0, adView.getMeasuredWidth(), adView.getMeasuredHeight());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, loaded[0]);

		// The frame is already laid out, so this load posts straight away and only an idle is
		// needed.
		adView.loadAd(request);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, loaded[0]);
		// A second load adds no second frame.
		assertEquals(1, adView.getChildCount());
		try {
			adView.setAdUnitId("other");
			fail("the unit id is set once");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void adSizeFactoryAndLoaderHolder() {
		AdSize size = AdSizeFactory.createAdSize(300, 250, "300x250");
		assertEquals(300, size.getWidth());
		assertEquals(250, size.getHeight());
		assertNotNull(new AdLoaderHolder(RuntimeEnvironment.getApplication()).adLoader);
	}
}
