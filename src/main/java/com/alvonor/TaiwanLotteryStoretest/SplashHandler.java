/*
 * Runs on each message to the splash's handler. It counts a tick and checks the splash's shared
 * fields. When it is time to leave, it starts TaiwanLotteryStoretestV2 with the coordinates and a
 * result code, cancels the poll timer and finishes the splash.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final Splash splash;
    SplashHandler(Splash splash) {
        this.splash=splash;
    }
    public final void handleMessage( Message msg )
    {
    	splash.tickCount+=1;
    	// leave the splash when the layout is missing, on timeout, once a location is known or the checks are done
    	boolean activateMain=false;
    	if (!splash.layoutReady)
    	{
    		activateMain=true;
    	}else
    	{
    		if (splash.tickCount>200)
    		{
    			activateMain=true;
    		}else
    			if (splash.hasLocation&&splash.tickCount>5)
    			activateMain=true;
    		else if (splash.ready)
    			activateMain=true;
    	}
    	if (activateMain)
    	{
    		Intent intent = new Intent( splash.self, TaiwanLotteryStoretestV2.class );
    		intent.putExtra("netlat", splash.latitude);
    		intent.putExtra("netlng", splash.longitude);
    		// Order matters: ready is checked before the timeout, so ready at tick 201 gives 1987
    		// or 1999. 2987 means timeout without ready. -1 remains when only a known location
    		// ended the wait.
    		int splashResultCode=-1;
    		if (!splash.layoutReady)
    		{
    			splashResultCode=987;
    		}else if (splash.ready){
    			if (splash.updateRequired) splashResultCode=1999;
    			else splashResultCode=1987;
    		}else if (splash.tickCount>200)
    			splashResultCode=2987;
    		splash.setResult(splashResultCode,intent);
    		// The same code also goes to the started activity as the resultCode extra.
    		intent.putExtra("resultCode",splashResultCode);
    		splash.log("setResult="+splashResultCode);
    		// Cancelling the timer stops its task once the splash finishes.
    		splash.pollTimer.cancel();
    		splash.finish();
    		splash.startActivity( intent );
    	}
        super.handleMessage( msg );
    }
}
