/*
 * Shows the appError message formatted with a fixed argument, clears the server address in memory
 * and in preferences, then finishes the activity.
 */
package com.alvonor.TaiwanLotteryStoretest;

final class AppErrorRunnable implements Runnable {

	AppErrorRunnable(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final void run() {
		activity.showToast(activity.getString(R.string.appError, "2987"));
		TaiwanLotteryStoretestV2.serverIp = null;
		TaiwanLotteryStoretestV2.prefs.edit().putString("serverip", null).commit();
		activity.finish();
	}

}
