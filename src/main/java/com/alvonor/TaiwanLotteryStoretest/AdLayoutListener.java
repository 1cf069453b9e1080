/*
 * Ad listener that, each time an ad loads, raises the activity's marker padding so it stays above
 * twice the ad view's height.
 */
package com.alvonor.TaiwanLotteryStoretest;

import com.google.android.gms.ads.AdListener;

final class AdLayoutListener extends AdListener {
	final TaiwanLotteryStoretestV2 activity;
	AdLayoutListener(TaiwanLotteryStoretestV2 activity) {
        this.activity=activity;
    }
	@Override
	public final void onAdLoaded() {
    	// keep the marker padding above twice the ad height
    	try{
    	  // For example, with an ad height of 50, a padding of 100 becomes 101.
    	  if (activity.markerPadding<=activity.adView.getHeight()*2) activity.markerPadding=activity.adView.getHeight()*2+1;
    	}catch(Exception e){
    		}
		super.onAdLoaded();
	}
}
