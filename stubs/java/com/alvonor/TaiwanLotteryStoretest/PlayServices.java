/*
 * Stand-in for the device's Google Play services check. The map stand-in of stubs/ is always
 * there, so the check answers SUCCESS; the error dialog names the code it is given.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

final class PlayServices {
	static final class Availability {
		static int isAvailable(Context context) {
			return ConnectionResult.SUCCESS;
		}

		static void showErrorDialog(int code, Activity activity) {
			new AlertDialog.Builder(activity).setMessage("Google Play services error " + code).show();
		}
	}
}
