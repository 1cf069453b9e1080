package com.alvonor.TaiwanLotteryStoretest;

import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

final class GpsModeMenuListener implements OnMenuItemClickListener {
	final TaiwanLotteryStoretestV2 activity;
	GpsModeMenuListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
    public final boolean onMenuItemClick( MenuItem item )
    {
    	if (activity.map!=null)
    	{
    		// map type 1 is the normal map, 2 the satellite view
    		if (activity.map.getMapType()!=1)
    		{
    			activity.map.setMapType(1);
    			activity.showToastRes(R.string.gpsMode);
    		}else{
    			activity.map.setMapType(2);
    			activity.showToastRes(R.string.satelliteMode);
    		}
    	}
    	return true;
    }
}
