/*
 * Tells the user an update is needed and clears the stored server address in memory and in
 * preferences. It then opens this app's store page, through a chooser when no activity matches the
 * market URI, and finishes the activity.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

final class MarketUpdateRunnable implements Runnable {

	MarketUpdateRunnable(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final void run() {
		activity.showToastRes(R.string.appUpdate);
		TaiwanLotteryStoretestV2.serverIp = null;
		// commit writes synchronously, so the cleared serverip is saved before the activity
		// finishes.
		TaiwanLotteryStoretestV2.prefs.edit().putString("serverip", null).commit();
		Uri uri = Uri.parse("market://details?id=com.alvonor.TaiwanLotteryStoretest");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
			// No apps can handle this intent!
			CharSequence title = activity.getText(R.string.chooseAPP);
			activity.startActivity(Intent.createChooser(intent, title));
		} else {
			activity.startActivity(intent);
		}
		// Finishes right after launching the store page, whichever branch ran.
		activity.finish();
	}

}
