/*
 * Tests SettingsActivity. It checks the default values of its list and checkbox preferences and
 * the version summary. It also checks the intent each link preference starts: wrapped in
 * ACTION_CHOOSER when no activity resolves it, or started directly once the shadow package manager
 * is given a matching activity. The second test installs the street package before the activity is
 * built and checks that only the install entry is dropped.
 */
package com.alvonor.TaiwanLotteryStoretest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Runs the preference's click listener directly rather than through the list view, then takes
	 * the intent the activity started.
	 */
	private static Intent click(SettingsActivity settings, String key) {
		Preference preference = settings.getPreferenceScreen().findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		// getNextStartedActivity also removes that intent from the queue, so each click reads only
		// its own intent; it gives null if nothing was started.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void settingsShowPreferencesAndStartTheirLinks() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("3", ((ListPreference) settings.findPreference("settings_num_of_store")).getValue());
		assertEquals("last", ((ListPreference) settings.findPreference("settings_myloc")).getValue());
		assertTrue(((CheckBoxPreference) settings.findPreference("settings_google_nav")).isChecked());
		assertEquals("1.0", settings.findPreference("settings_version").getSummary());

		// no app handles the links here, so each opens a chooser around its intent
		Intent chooser = click(settings, "settings_install_street");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real intent in EXTRA_INTENT, so the market link is checked
		// there.
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse("market://details?id=com.google.android.street"), market.getData());
		Intent mail = click(settings, "settings_email_me").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@mail.example?subject=" + settings.getText(R.string.app_name), mail.getDataString());
		Intent more = click(settings, "settings_look_me").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://search?q=pub:SamplePublisher", more.getDataString());

		Intent homepage = new Intent(Intent.ACTION_VIEW, Uri.parse("http://homepage.example/"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering a browser for this exact intent makes it resolvable, so the homepage click
		// starts the VIEW intent itself and not a chooser.
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(homepage, browser);
		Intent started = click(settings, "settings_go_homepage");
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(homepage.getData(), started.getData());
	}

	@Test
	public void installStreetViewIsRemovedWhenTheAppIsThere() {
		PackageInfo street = new PackageInfo();
		street.packageName = "com.google.android.street";
		// The package must be installed before setup(), because the check runs while the
		// preference screen is built.
		shadowOf(Host.app().getPackageManager()).installPackage(street);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertNull(settings.findPreference("settings_install_street"));
		// The email entry is still there, so only the install entry is removed.
		assertNotNull(settings.findPreference("settings_email_me"));
	}
}
