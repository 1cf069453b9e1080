package com.alvonor.TaiwanLotteryStoretest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.GetHttpResponseServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import standin.Servers;

/**
 * The host's part that Android plays and Robolectric does not: it runs each started service,
 * opens each started activity of the app and idles the main looper until the replies are in. It
 * also starts the stand-in of the app's servers and points Java's proxy settings at it.
 */
final class Host {
	static Servers servers;
	private static int port;
	/** The app's activities in the order they were opened. */
	static final List<Activity> opened = new ArrayList<Activity>();
	/** Started intents for other apps (VIEW, chooser), which no activity here opens. */
	static final List<Intent> foreign = new ArrayList<Intent>();
	static ServiceController<GetHttpResponseServer> service;
	private static int startId;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the server stand-in once, resets its settings and points the proxy at it. */
	static void servers() throws Exception {
		if (servers == null) {
			servers = new Servers(Paths.get("stubs/server/data"));
			port = servers.start();
		}
		servers.storeHost = "storefinder.example";
		servers.minVersion = 1;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		opened.clear();
		foreign.clear();
		service = null;
		forgetStaticState();
	}

	/** The map screen's static state outlives a test; its dialogs belong to windows that are gone. */
	private static void forgetStaticState() {
		TaiwanLotteryStoretestV2.loadingDialog = null;
		TaiwanLotteryStoretestV2.markerMenuDialog = null;
		TaiwanLotteryStoretestV2.cleanUp();
	}

	/** Opens an activity of the app for this intent, as Android does for a started activity. */
	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		opened.add(activity);
		return activity;
	}

	static void startService(Intent intent) {
		if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
			if (service != null)
				service.destroy();
			service = Robolectric.buildService(GetHttpResponseServer.class, intent).create();
		}
		service.get().onStartCommand(intent, 0, ++startId);
	}

	/** Plays the host until done holds or 20 s have passed. */
	static void play(BooleanSupplier done) throws Exception {
		ShadowApplication application = shadowOf(app());
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			while ((intent = application.getNextStartedService()) != null)
				startService(intent);
			while ((intent = application.getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName()))
					open(intent);
				else
					foreign.add(intent);
			}
			Thread.sleep(5);
		}
	}

	/** The map screen opened last, or null. */
	static TaiwanLotteryStoretestV2 mapScreen() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			if (opened.get(i) instanceof TaiwanLotteryStoretestV2)
				return (TaiwanLotteryStoretestV2) opened.get(i);
		}
		return null;
	}

	/** True once the map screen has loaded the stores of its last request. */
	static boolean storesLoaded() {
		TaiwanLotteryStoretestV2 map = mapScreen();
		return map != null && map.map.getMarkers().size() > 1
				&& (TaiwanLotteryStoretestV2.loadingDialog == null || !TaiwanLotteryStoretestV2.loadingDialog.isShowing());
	}

	/** The intent with which Splash hands over once the server and the position are known. */
	static Intent handOver(double lat, double lng) {
		forgetStaticState();
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("serverip", "storefinder.example").commit();
		return new Intent(app(), TaiwanLotteryStoretestV2.class).putExtra("resultCode", -1)
				.putExtra("netlat", lat).putExtra("netlng", lng);
	}

	static TaiwanLotteryStoretestV2 openMap(double lat, double lng) throws Exception {
		return (TaiwanLotteryStoretestV2) open(handOver(lat, lng));
	}

	/** Opens the map screen at Taipei Main Station and plays the host until its stores are in. */
	static TaiwanLotteryStoretestV2 mapWithStores() throws Exception {
		TaiwanLotteryStoretestV2 screen = openMap(25.0478, 121.5170);
		play(Host::storesLoaded);
		return screen;
	}

	/** The title of the first store marker, beside the centre marker. */
	static String firstStore(TaiwanLotteryStoretestV2 screen) {
		return screen.map.getMarkers().size() > 1 ? screen.map.getMarkers().get(1).getTitle() : null;
	}

	static Location fix(String provider, double lat, double lng, long time, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	/** The options menu item with this title, as onCreateOptionsMenu builds it. */
	static RoboMenuItem menuItem(TaiwanLotteryStoretestV2 activity, int title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu.findMenuItem(activity.getString(title));
	}
}
