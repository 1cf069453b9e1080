/*
 * Shows the serverFail2 toast and clears the in-memory server address. It stores the value FAIL
 * under serverip in preferences instead of clearing it, then finishes.
 */
package com.alvonor.TaiwanLotteryStoretest;

final class ServerFail2Runnable implements Runnable {

	ServerFail2Runnable(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final void run() {
		activity.showToastRes(R.string.serverFail2);
		TaiwanLotteryStoretestV2.serverIp = null;
		TaiwanLotteryStoretestV2.prefs.edit().putString("serverip", "FAIL").commit();
		activity.finish();
	}

}
