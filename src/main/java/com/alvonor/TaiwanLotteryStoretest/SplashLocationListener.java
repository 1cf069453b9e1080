/*
 * Stores a location fix in the splash screen's latitude and longitude fields, then unregisters the
 * splash's listener and sets hasLocation.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class SplashLocationListener implements LocationListener {
	final Splash splash;

	SplashLocationListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public final void onLocationChanged(Location location) {
		splash.latitude = location.getLatitude();
		splash.longitude = location.getLongitude();
		if (splash.locationManager != null) {
			// Removing updates after the first fix stops further callbacks; the null check covers
			// a splash whose manager was never set.
			splash.locationManager.removeUpdates(splash.locationListener);
		}
		splash.hasLocation = true;
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
