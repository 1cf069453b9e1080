/*
 * Builds the same settings_myloc driven lookup as LocationModeMenuListener, with last as the
 * default and no action for unknown values. Only the cancel handler classes differ. For the last,
 * gps and net branches, LastLocalMenuCancelListener, GpsCancelListener and NetGpsCancelListener
 * show a branch-specific toast and remove location updates. The shared static loadingDialog is
 * replaced in each branch before the activity starts the lookup.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.app.ProgressDialog;
import android.view.MenuItem;

final class LocationSourceMenuListener implements MenuItem.OnMenuItemClickListener {
	LocationSourceMenuListener(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	final TaiwanLotteryStoretestV2 activity;

	public final boolean onMenuItemClick(MenuItem item) {
		// get preference
		String myloc = TaiwanLotteryStoretestV2.prefs.getString("settings_myloc", "last");
		if ("last".equals(myloc)) {
			// lastknown
			TaiwanLotteryStoretestV2.dismissLoading();
			// dismissLoading runs first because this assignment overwrites the only static
			// reference to any earlier loading dialog.
			TaiwanLotteryStoretestV2.loadingDialog = new ProgressDialog(activity.activity);
			TaiwanLotteryStoretestV2.loadingDialog.setTitle(activity.getText(R.string.lastlocalTitle));
			TaiwanLotteryStoretestV2.loadingDialog.setMessage(activity.getText(R.string.lastlocalMesg));
			// With cancelable set, the back key also cancels, so LastLocalMenuCancelListener
			// covers both back and the button.
			TaiwanLotteryStoretestV2.loadingDialog.setCancelable(true);
			TaiwanLotteryStoretestV2.loadingDialog.setButton(activity.getText(R.string.cancel),
					new DialogCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.setOnCancelListener(new LastLocalMenuCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.show();
			// The lookup is started after the dialog is showing and its cancel listener is
			// attached.
			activity.getLastKnownLocation();
		} else if ("gps".equals(myloc)) {
			// gps
			TaiwanLotteryStoretestV2.dismissLoading();
			TaiwanLotteryStoretestV2.loadingDialog = new ProgressDialog(activity.activity);
			TaiwanLotteryStoretestV2.loadingDialog.setTitle(activity.getText(R.string.gpsTitle));
			TaiwanLotteryStoretestV2.loadingDialog.setMessage(activity.getText(R.string.gpsMesg));
			TaiwanLotteryStoretestV2.loadingDialog.setCancelable(true);
			TaiwanLotteryStoretestV2.loadingDialog.setButton(activity.getText(R.string.cancel),
					new SecondaryDialogCancelListener(this));
			// GpsCancelListener unregisters activity.locationListener when this dialog is
			// cancelled.
			TaiwanLotteryStoretestV2.loadingDialog.setOnCancelListener(new GpsCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.show();
			activity.startGpsLocation();
		} else if ("net".equals(myloc)) {
			// network
			TaiwanLotteryStoretestV2.dismissLoading();
			TaiwanLotteryStoretestV2.loadingDialog = new ProgressDialog(activity.activity);
			TaiwanLotteryStoretestV2.loadingDialog.setTitle(activity.getText(R.string.netgpsTitle));
			TaiwanLotteryStoretestV2.loadingDialog.setMessage(activity.getText(R.string.netgpsMesg));
			TaiwanLotteryStoretestV2.loadingDialog.setCancelable(true);
			TaiwanLotteryStoretestV2.loadingDialog.setButton(activity.getText(R.string.cancel),
					new CancelDialogListener2(this));
			// NetGpsCancelListener stops the network lookup by removing the same location
			// listener.
			TaiwanLotteryStoretestV2.loadingDialog.setOnCancelListener(new NetGpsCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.show();
			activity.startNetworkLocation();
		}
		// Returns true on every path, including an unmatched preference value.
		return true;
	}
}
