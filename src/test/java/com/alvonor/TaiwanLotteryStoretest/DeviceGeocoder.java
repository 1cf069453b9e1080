package com.alvonor.TaiwanLotteryStoretest;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's part: the device's geocoder. Robolectric's own shadow hands the call that the app
 * makes (a name within a box, answered at once) to a geocoding service that isn't there, where it
 * times out. This one answers from the places that the device knows, within the box.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
	/** Place name -> the address that the device's geocoder finds for it. */
	static final Map<String, Address> places = new HashMap<String, Address>();

	@Resetter
	public static void reset() {
		places.clear();
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults, double south, double west,
			double north, double east) {
		List<Address> found = new ArrayList<Address>();
		Address place = places.get(name);
		if (place != null && maxResults > 0 && place.getLatitude() >= south && place.getLatitude() <= north
				&& place.getLongitude() >= west && place.getLongitude() <= east)
			found.add(place);
		return found;
	}
}
