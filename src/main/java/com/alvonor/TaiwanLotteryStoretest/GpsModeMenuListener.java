/*
 * Menu item listener that switches the activity's map between the normal and satellite types and
 * shows a toast naming the new mode.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

import com.google.android.gms.maps.GoogleMap;

final class GpsModeMenuListener implements OnMenuItemClickListener {
	final TaiwanLotteryStoretestV2 activity;
	GpsModeMenuListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
    public final boolean onMenuItemClick( MenuItem item )
    {
    	if (activity.map!=null)
    	{
    		// Any type other than normal switches back to normal, not only satellite. When there
    		// is no map, nothing changes but the click is still consumed.
    		if (activity.map.getMapType()!=GoogleMap.MAP_TYPE_NORMAL)
    		{
    			activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    			activity.showToastRes(R.string.gpsMode);
    		}else{
    			activity.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    			activity.showToastRes(R.string.satelliteMode);
    		}
    	}
    	return true;
    }
}
