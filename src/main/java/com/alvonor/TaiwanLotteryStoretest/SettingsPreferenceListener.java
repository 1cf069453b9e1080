/*
 * Implements the shared-preference change callback for the settings activity it is built with; a
 * reported change runs no code here.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.SharedPreferences;

final class SettingsPreferenceListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	final SettingsActivity settings;

	SettingsPreferenceListener(SettingsActivity settings) {
		this.settings = settings;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
	}
}
