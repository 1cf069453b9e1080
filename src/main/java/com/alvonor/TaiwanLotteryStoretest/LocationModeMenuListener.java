/*
 * Starts a location lookup chosen by the settings_myloc preference, which defaults to last. The
 * value last uses the last known position, gps starts GPS and net starts network location. Each
 * branch replaces the shared static loadingDialog with a cancellable progress dialog, attaches a
 * cancel button and a cancel listener, shows it, and only then starts the lookup on the activity.
 * Any other preference value starts nothing.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.app.ProgressDialog;
import android.view.MenuItem;

final class LocationModeMenuListener implements MenuItem.OnMenuItemClickListener {
	LocationModeMenuListener(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	/**
	 * Returns true on every path, so the click is consumed even when the preference matches no
	 * branch.
	 */
	public final boolean onMenuItemClick(MenuItem item) {
		// get preference
		String myloc = TaiwanLotteryStoretestV2.prefs.getString("settings_myloc", "last");
		if ("last".equals(myloc)) {
			// lastknown
			TaiwanLotteryStoretestV2.dismissLoading();
			// Assigning a new dialog to the static field drops the reference to the earlier one,
			// which is why dismissLoading is called just before.
			TaiwanLotteryStoretestV2.loadingDialog = new ProgressDialog(activity.activity);
			TaiwanLotteryStoretestV2.loadingDialog.setTitle(activity.getText(R.string.lastlocalTitle));
			TaiwanLotteryStoretestV2.loadingDialog.setMessage(activity.getText(R.string.lastlocalMesg));
			// Cancelable lets the back key cancel the dialog. The button also calls cancel, so
			// both routes reach LastLocalCancelListener.
			TaiwanLotteryStoretestV2.loadingDialog.setCancelable(true);
			TaiwanLotteryStoretestV2.loadingDialog.setButton(activity.getText(R.string.cancel),
					new LastLocalCancelClickListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.setOnCancelListener(new LastLocalCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.show();
			// The lookup begins only once the dialog and its cancel handlers are in place.
			activity.getLastKnownLocation();
		} else if ("gps".equals(myloc)) {
			// gps
			TaiwanLotteryStoretestV2.dismissLoading();
			// Same setup as the last-known branch, with GPS texts and their own cancel button and
			// cancel listener classes.
			TaiwanLotteryStoretestV2.loadingDialog = new ProgressDialog(activity.activity);
			TaiwanLotteryStoretestV2.loadingDialog.setTitle(activity.getText(R.string.gpsTitle));
			TaiwanLotteryStoretestV2.loadingDialog.setMessage(activity.getText(R.string.gpsMesg));
			TaiwanLotteryStoretestV2.loadingDialog.setCancelable(true);
			TaiwanLotteryStoretestV2.loadingDialog.setButton(activity.getText(R.string.cancel),
					new CancelDialogClickListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.setOnCancelListener(new GpsDialogCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.show();
			activity.startGpsLocation();
		} else if ("net".equals(myloc)) {
			// network
			TaiwanLotteryStoretestV2.dismissLoading();
			// Network branch: same dialog pattern with the netgps texts, followed by
			// startNetworkLocation.
			TaiwanLotteryStoretestV2.loadingDialog = new ProgressDialog(activity.activity);
			TaiwanLotteryStoretestV2.loadingDialog.setTitle(activity.getText(R.string.netgpsTitle));
			TaiwanLotteryStoretestV2.loadingDialog.setMessage(activity.getText(R.string.netgpsMesg));
			TaiwanLotteryStoretestV2.loadingDialog.setCancelable(true);
			TaiwanLotteryStoretestV2.loadingDialog.setButton(activity.getText(R.string.cancel),
					new CancelDialogListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.setOnCancelListener(new LocationCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.show();
			activity.startNetworkLocation();
		}
		// A preference value other than last, gps or net falls through to here with no dialog and
		// no lookup.
		return true;
	}
}
