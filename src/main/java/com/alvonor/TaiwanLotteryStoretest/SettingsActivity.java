/*
 * Shows the app's settings screen inflated from R.xml.preferences and wires its link entries to
 * outside apps. onCreate inflates the screen, hides the install entry when the checked package is
 * already present, and makes this activity the click handler for the remaining link entries. It
 * also fills the version entry with this app's versionName and registers a
 * SettingsPreferenceListener on the shared preferences. onPreferenceClick turns each known key
 * into a view or send-to intent, and onDestroy unregisters the same listener instance that
 * onCreate registered, so the two must stay paired.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.Intent;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

public class SettingsActivity extends PreferenceActivity implements
		OnPreferenceClickListener {

	private SettingsActivity activity;
	protected boolean dirty = false;
	// 創建偏號值改變事件監聽者
	private OnSharedPreferenceChangeListener preferenceChangeListener = new SettingsPreferenceListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		// Inflation throws ClassCastException when a stored value's type does not match what the
		// XML entry expects. The catch applies the XML defaults with readAgain set to true and
		// inflates once more; a second failure propagates out of onCreate.
		try {
			this.addPreferencesFromResource(R.xml.preferences);
		} catch (ClassCastException e) {
			Log.e("SettingsActivity", "reset default values");
			PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
			this.addPreferencesFromResource(R.xml.preferences);
		}

		// check if install street
		boolean inst = false;
		// getPackageInfo throws NameNotFoundException when the package is not installed, so
		// reaching the next line means it is present; the flag passed does not change that test.
		try {
			getPackageManager().getPackageInfo("com.google.android.street",
					PackageManager.GET_SIGNATURES);
			inst = true;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			inst = false;
		}
		// When the package is installed, the install entry is disabled and removed from the
		// screen, so no click can reach its branch in onPreferenceClick; otherwise it gets this
		// activity as its click listener. Each looked-up key must exist and be a PreferenceScreen,
		// or the cast or the call on it fails.
		if (inst) {
			// invisible install button
			PreferenceScreen btn_install = (PreferenceScreen) this
					.getPreferenceScreen().findPreference(
							"settings_install_street");
			btn_install.setEnabled(false);
			this.getPreferenceScreen().removePreference(btn_install);
		} else {
			((PreferenceScreen) this.getPreferenceScreen().findPreference(
					"settings_install_street"))
					.setOnPreferenceClickListener(this);
		}

		((PreferenceScreen) this.getPreferenceScreen().findPreference(
				"settings_look_me")).setOnPreferenceClickListener(this);
		((PreferenceScreen) this.getPreferenceScreen().findPreference(
				"settings_email_me")).setOnPreferenceClickListener(this);
		((PreferenceScreen) this.getPreferenceScreen().findPreference(
				"settings_go_homepage")).setOnPreferenceClickListener(this);

		// The version entry shows this package's versionName as its summary; if the lookup fails,
		// the summary is left as the XML defines it.
		PreferenceScreen ps = (PreferenceScreen) this.getPreferenceScreen()
				.findPreference("settings_version");

		try {
			ps.setSummary(getPackageManager().getPackageInfo(getPackageName(),
					0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// 註冊偏好值改變監聽者
		this.getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(
						preferenceChangeListener);
	}

	/**
	 * Unregisters the exact field instance registered in onCreate; a different instance would not
	 * match, and the registered listener would stay attached.
	 */
	@Override
	protected void onDestroy() {
		// 取消註冊偏好值改變監聽者
		this.getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(
						preferenceChangeListener);
		super.onDestroy();
	}

	/**
	 * Each recognised key builds an intent. When no activity matches it as a default, the intent
	 * is wrapped in a chooser titled by R.string.chooseAPP; otherwise it is started directly.
	 * Unknown keys do nothing. Returning false reports the click as not handled, so the
	 * preference's own click behaviour still runs.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("settings_install_street")) {
			Uri uri = Uri.parse("market://details?id=com.google.android.street");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			if (getPackageManager().queryIntentActivities(it,
					PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
				startActivity(Intent.createChooser(it, getText(R.string.chooseAPP)));
			} else {
				startActivity(it);
			}
		} else if (preference.getKey().equals("settings_email_me")) {
			// The mail subject is the app name read from R.string.app_name, appended to the mailto
			// URI.
			Intent it = new Intent(
					Intent.ACTION_SENDTO,
					Uri.parse("mailto:contact@mail.example?subject="
							+ getText(R.string.app_name)));
			if (getPackageManager().queryIntentActivities(it,
					PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
				startActivity(Intent.createChooser(it, getText(R.string.chooseAPP)));
			} else {
				startActivity(it);
			}
		} else if (preference.getKey().equals("settings_go_homepage")) {
			Uri uri = Uri.parse("http://homepage.example/");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			if (getPackageManager().queryIntentActivities(it,
					PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
				startActivity(Intent.createChooser(it, getText(R.string.chooseAPP)));
			} else {
				startActivity(it);
			}
		} else if (preference.getKey().equals("settings_look_me")) {
			Uri uri = Uri.parse("market://search?q=pub:SamplePublisher");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			if (getPackageManager().queryIntentActivities(it,
					PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
				startActivity(Intent.createChooser(it, getText(R.string.chooseAPP)));
			} else {
				startActivity(it);
			}
		}
		return false;
	}

	/**
	 * Only delegates to the superclass; nothing is saved here.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
