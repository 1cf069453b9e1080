/*
 * Each time the timer fires, posts a new message to the splash handler whose what field is the
 * splash's current status. This moves the work off the timer thread onto the handler's thread.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {

	SplashTimerTask(Splash splash) {
		this.splash = splash;
	}

	final Splash splash;

	public final void run() {
		Message msg = new Message();
		msg.what = splash.status;
		splash.handler.sendMessage(msg);
	}

}
