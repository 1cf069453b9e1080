/*
 * Shows the serverFail toast and clears only the in-memory server address, leaving the saved
 * serverip preference as it was, then finishes.
 */
package com.alvonor.TaiwanLotteryStoretest;

final class ServerFailRunnable implements Runnable {

	ServerFailRunnable(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final void run() {
		activity.showToastRes(R.string.serverFail);
		TaiwanLotteryStoretestV2.serverIp = null;
		activity.finish();
	}

}
