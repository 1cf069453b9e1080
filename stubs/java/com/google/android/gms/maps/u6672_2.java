/* Stand-in for Google Play services' map-click listener: the map calls it with the tapped point. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface u6672_2 {
	void 藆(LatLng point);
}
