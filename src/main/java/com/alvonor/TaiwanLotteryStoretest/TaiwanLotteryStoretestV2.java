/*
 * Shows lottery stores on a map around a chosen point and draws a banner ad above the map. The
 * point comes from the launching intent, a GPS or network location fix, or an address search.
 * Store lists, geocoder results and street view checks are all fetched by GetHttpResponseServer,
 * which reports back through a MyResultReceiver to onReceiveResult; that method picks its branch
 * from the "action" string inside the returned "Extras" bundle. The position, server address,
 * progress dialog and pending flags are static, so they outlive a single instance until cleanUp
 * resets them. onCreate reads the intent and may set locationPending, and onResume then builds the
 * map and ad and loads stores if a location is pending.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequestBuilder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.GetHttpResponseServer;
import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.MyResultReceiver;
import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaiwanLotteryStoretestV2 extends FragmentActivity implements
        ResultCallback {
    /**
     * Last LocationManager that location updates were requested on; onStop uses it to unregister
     * locationListener, so it stays null until startNetworkLocation, startGpsLocation or
     * getLastKnownLocation runs.
     */
    protected static LocationManager locationManager = null;
    /**
     * Host used to build the store query URL, read from the "serverip" preference in onCreate. It
     * is null when no server is known, and onStart then finishes the activity. The "error" branch
     * of onReceiveResult also clears it before returning to Splash.
     */
    public static String serverIp;

    /**
     * At most one progress dialog is referenced at a time; loadStores treats a showing dialog as a
     * request already in flight and sends no second request.
     */
    static ProgressDialog loadingDialog = null;
    static AlertDialog errorDialog = null;
    static AlertDialog markerMenuDialog = null;
    static SharedPreferences prefs;
    /**
     * Best fix found by getLastKnownLocation, kept as a static so that a later showAd can attach
     * it to the ad request before its own provider lookup.
     */
    private static Location lastLocation = null;

    final static LayoutParams fullSizeParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    private final static LayoutParams wrapParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private final static LayoutParams fill_wrapParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private final static LayoutParams wrap_fillParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    private final static LayoutParams adParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * -1 for both coordinates marks "no position"; onCreate compares the intent extras against
     * this value to decide whether a location is pending.
     */
    static double latitude = -1;
    static double longitude = -1;

    GoogleMap map = null;

    /**
     * Set by onConfigurationChanged so that onResume does not reload stores for a pending location
     * while the configuration change is being handled.
     */
    private static boolean configChanging = false;

    /**
     * Set in onCreate when the launching intent carried coordinates; onResume consumes it once and
     * always clears it afterwards.
     */
    private static boolean locationPending = false;

    private BitmapDescriptor centerIcon;

    private BitmapDescriptor storeIcon;
    /**
     * Raw map from "name,address" keys to per-store HashMaps with name, address, tel and type,
     * refilled on each store result.
     */
    HashMap storeMarkers = new HashMap();

    /**
     * Only set true through markStreetViewFound and reset by cleanUp.
     */
    static boolean streetViewFound = false;
    /**
     * Recomputed in each onStart by looking up the package "com.google.android.street"; it is true
     * only when that lookup finds the package.
     */
    static boolean streetAppInstalled = false;

    private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private LinearLayout adContainer;
    private final static LayoutParams adContainerParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    /**
     * Null whenever no banner is attached; removeAd sets it back to null, and showAd builds a new
     * one only in that state.
     */
    AdView adView;

    private LocationManager locationService;

    private RelativeLayout rootLayout;
    /**
     * Assigned to this in onCreate and used as the Context for dialogs and service intents;
     * loadStores and checkStreetView therefore need onCreate to have run first.
     */
    TaiwanLotteryStoretestV2 activity;

    private int tokenA = 241561;
    private int tokenB = 413513;

    /**
     * Camera padding in pixels around the store bounds. The default of 32 is replaced in onCreate
     * by one fifth of the shorter screen side.
     */
    int markerPadding = 32;

    /**
     * Kept so that showSearchDialog can tell whether a search prompt is already on screen.
     */
    private AlertDialog searchDialog;

    // convert address information of the google geocode response to 'address'
    // oject
    private static Address parseGeocodeResult(JSONObject jsonObject) {
        // Stays null when the input is null, and the method returns null when the JSON lacks
        // results[0].geometry.location or the "results" array is empty. Only latitude and
        // longitude of that first result are copied into the Address.
        Address address = null;
        if (null != jsonObject) {
            Double mkLng = new Double(0), mkLat = new Double(0);
            try {
                mkLng = ((JSONArray) jsonObject.get("results")).getJSONObject(
                        0).getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lng");
                mkLat = ((JSONArray) jsonObject.get("results")).getJSONObject(
                        0).getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lat");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            // The Address carries only the coordinates; the Taiwan locale is simply what the
            // constructor needs, and no address lines are filled in.
            address = new Address(Locale.TAIWAN);
            address.setLatitude(mkLat);
            address.setLongitude(mkLng);
        }

        return address;
    }

    final void showToast(String sk) {
        // The text and duration are passed to makeText and then set again with the same values, so
        // the toast shows sk for the short duration.
        Toast mToast = Toast.makeText(getApplicationContext(), sk, Toast.LENGTH_SHORT);

        mToast.setText(sk);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    final void showToastRes(int strRes) {
        showToast(getString(strRes));
    }

    /**
     * Centers the map on the static latitude and longitude, puts the center marker there, shows a
     * cancelable progress dialog and starts the service request for nearby stores. The store
     * markers are added later, when onReceiveResult handles the "getstore" result. Nothing happens
     * when the map was never created.
     */
    final void loadStores() {
        if (map != null) {

            // A dialog that is still showing means an earlier store request has not finished;
            // skipping here keeps to one request at a time.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // do nothing
            } else {

                // Clearing removes the markers of the previous search before the new center marker
                // is added.
                map.clear();
                CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(
                        latitude, longitude));
                map.moveCamera(cu);
                MarkerOptions markerOption = new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .defaultAnchor().icon(centerIcon);

                map.addMarker(markerOption);

                // The old dialog is only dismissed here and not canceled, because the showing case
                // was already excluded above; this also nulls the field before the new dialog is
                // made.
                dismissLoading();
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setTitle(getText(R.string.loaddataTitle));
                loadingDialog.setMessage(getText(R.string.loaddataMesg));
                loadingDialog.setCancelable(true);
                loadingDialog.setButton(getText(R.string.cancel),
                        new TaiwanDialogCancelListener(this));

                // Cancelling through the back key or the dialog's own cancel button runs
                // ServerLoadCancelListener. dismissLoading also calls cancel when the dialog is
                // showing, so it runs then too.
                loadingDialog
                        .setOnCancelListener(new ServerLoadCancelListener(this));

                loadingDialog.show();

                // The Handler is created on the calling thread, so the service's result is
                // delivered back on that thread's looper. The callback target is this activity's
                // onReceiveResult.
                MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
                mReceiver.setCallback(activity);

                Intent intent = new Intent(Intent.ACTION_SYNC, null, activity,
                        GetHttpResponseServer.class);
                intent.putExtra("receiver", mReceiver);
                intent.putExtra("action", "getstore");

                // Coordinates are sent as integer microdegrees and truncated, not rounded:
                // latitude 25.0330 gives 25033000, and -1 gives -1000000.
                int latE6 = (int) (latitude * 1e6);
                int lngE6 = (int) (longitude * 1e6);
                // The store count is read from settings as a string and passed through unchanged;
                // "3" is used when the setting was never saved.
                String num = prefs.getString("settings_num_of_store", "3");

                // The server answers either with the literal text "error" or with a JSON array of
                // store objects. onReceiveResult handles both cases.
                intent.putExtra(
                        "url",
                        "http://"
                                + serverIp
                                +  "/TaiwanLotteryStoretest/getstore.php?intlat="
                                + latE6 + "&intlng=" + lngE6 + "&n=" + num);
                startService(intent);
            }
        }

    }

    /**
     * Called from both onCreate and onResume. The null check makes the second call build the map
     * only if the first attempt failed. The marker icons are set only when Play Services reports
     * success, yet map creation is still attempted in the failure case as well.
     */
    private void initMap() {
        int playsser = PlayServices.Availability
                .isAvailable(getApplicationContext());
        // the play services isn't available, can't work normally
        if (playsser != ConnectionResult.SUCCESS) {
            PlayServices.Availability.showErrorDialog(playsser, this);
        } else {
            // init the icons on the map
            centerIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.center);
            storeIcon = BitmapDescriptorFactory.fromResource(R.drawable.store);

        }

        // try to create the map
        if (null == map) {
            // getMap returns null when the map cannot be created. In that case the activity sends
            // the user to the store listing of the maps app and finishes.
            map = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMap();

            if (map != null) {// if create ok, add listeners
                map.setOnMarkerClickListener(new MarkerTapListener(this));
                map.setOnMapClickListener(new MapClickListener(this));
            } else {// the map can not be created
                showToastRes(R.string.needgmap);

                // try to start app google play to upgrade for google map
                Uri uri = Uri
                        .parse("market://details?id=com.google.android.apps.maps");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> activities = packageManager
                        .queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                // This flag is true only when no installed activity matches the market intent;
                // that case goes through a chooser, and a match starts the intent directly.
                boolean isIntentSafe = activities.isEmpty();

                // if we can not start the intent, show dialog to install one
                if (isIntentSafe) {
                    startActivity(Intent.createChooser(intent,
                            getText(R.string.chooseAPP)));
                } else {
                    startActivity(intent);
                }
                // The activity finishes in this branch whichever intent was started, because
                // nothing else in the class can run without a map.
                finish();

            }
        }
    }

    /**
     * Pauses and destroys the banner, detaches its container from the root layout and nulls
     * adView, so the next showAd builds a fresh banner. It does nothing when no banner is
     * attached.
     */
    private void removeAd() {
        if (adView != null) {
            adView.pause();
            adView.destroy();
            adView.setVisibility(View.GONE);
            adContainer.removeAllViews();
            rootLayout.removeView(adContainer);

            adView = null;

            // ---refresh the layout
            rootLayout.postInvalidate();
        }

    }

    /**
     * Builds and attaches a banner and its ad request only when none exists, then resumes the
     * banner in every case. The size is picked from the screen width in density-independent
     * pixels, and the request carries the best last known location when one can be found.
     */
    private void showAd() {

        if (adView == null) {
            // create Ad banner

            // Determine the screen width (less decorations) to use for the
            // ad width.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);

            int adWidthPixels = displayMetrics.widthPixels;
            // Converts pixels to dp. For example, 1080 px at 480 dpi gives 1080*160/480 = 360 dp,
            // which selects BANNER. 1536 px at 320 dpi gives 768 dp, which selects LEADERBOARD.
            // Integer division truncates the result.
            int adWidth = (int) (adWidthPixels * 160 / displayMetrics.densityDpi);

            AdSize adsize;

            if (adWidth >= 728) {
                adsize = AdSize.LEADERBOARD;
            } else if (adWidth >= 468) {
                adsize = AdSize.FULL_BANNER;
            } else {
                adsize = AdSize.BANNER;
            }

            adView = new AdView(this);
            adView.setAdUnitId(MY_AD_UNIT_ID);
            adView.setAdSize(adsize);
            adView.setLayoutParams(adParams);

            adView.setAdListener(new AdLayoutListener(this));
            adContainer = new LinearLayout(this);
            adContainerParams.weight = 1;
            adContainer.setLayoutParams(adContainerParams);
            int width = adsize.getWidth();
            // Converts the chosen ad size back from dp to pixels for this screen. A 50 dp height
            // at 480 dpi becomes 50*480/160 = 150 px.
            int densityPixelsWidth = (int) (width
                    * displayMetrics.densityDpi / 160);
            int height = adsize.getHeight();
            int densityPixelsHeight = (int) (height
                    * displayMetrics.densityDpi / 160);
            // The container is pinned to the top left of the root RelativeLayout with the ad's
            // pixel height, so it sits over the map area rather than beside it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    densityPixelsHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adContainer.setLayoutParams(layoutParams);
            adContainer.setOrientation(LinearLayout.VERTICAL);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.setBackgroundColor(Color.BLACK);
            adContainer.setGravity(android.view.Gravity.BOTTOM);
            adContainer.addView(adView);

            rootLayout.addView(adContainer);
            adView.setVisibility(View.VISIBLE);
            // The emulator is registered as a test device, and the stored lastLocation is set
            // first as a fallback. The lookup below replaces it whenever a provider has a fix.
            AdRequestBuilder adRequestBuilder = new AdRequestBuilder();

            adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .setLocation(lastLocation);

            Location location = null;
            boolean haveLocation = false;
            locationService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location gps = null, net = null;
            gps = locationService.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gps != null) {
                gps = locationService
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            net = locationService.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (net != null) {
                net = locationService
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // pick the better of the last known gps and network locations
            boolean isNewer = false;
            boolean isMoreAccurate = false;
            boolean isLessAccurate = false;
            boolean isSignificantlyNewer = false;
            boolean isSignificantlyLessAccurate = false;
            boolean isSignificantlyWorse = false;

            boolean isFromSameProvider = false;

            // When both providers have a fix, the same rule is applied as in getLastKnownLocation,
            // with gps treated as the candidate and net as the reference. The chosen fix only
            // feeds the ad request and does not change the map position.
            if (gps == null && net == null) {
                haveLocation = false;
            } else if (gps == null) {
                location = net;
                haveLocation = true;
            } else if (net == null) {
                location = gps;
                haveLocation = true;
            } else { // both not null

                final int TWO_MINUTES = 1000 * 60 * 2;
                boolean gpsIsBetter = false;

                // Check whether the new location fix is newer or older
                long timeDelta = gps.getTime()
                        - net.getTime();

                // A GPS fix more than 120000 ms newer wins outright. One more than 120000 ms older
                // skips the accuracy checks, and the network fix is then used.
                isSignificantlyNewer = (timeDelta > TWO_MINUTES);
                isSignificantlyWorse = (timeDelta < -TWO_MINUTES);

                isNewer = (timeDelta > 0);

                if (isSignificantlyNewer) {
                    gpsIsBetter = true;
                } else if (!isSignificantlyWorse) {
                    // Check whether the new location fix is more or less
                    // accurate
                    int accuracyDelta = (int) (gps
                            .getAccuracy()
                            - net
                                    .getAccuracy());

                    // Accuracy values are radii in meters, so a smaller value is better. The float
                    // difference is truncated to int: GPS at 10.4 m against network at 10.0 m
                    // gives 0, which counts as neither more nor less accurate.
                    isLessAccurate = (accuracyDelta > 0);
                    isMoreAccurate = (accuracyDelta < 0);
                    isSignificantlyLessAccurate = (accuracyDelta > 200);

                    // Check if the old and new location are from the same
                    // provider
                    String provider1 = gps.getProvider();
                    String provider2 = net.getProvider();
                    if (provider1 == null) {
                        isFromSameProvider = (provider2 == null);
                    } else if (provider2 == null) {
                        isFromSameProvider = false;
                    } else {
                        isFromSameProvider = provider1.equals(provider2);
                    }

                    // For example, GPS 30 s newer with 40 m accuracy, against network with 35 m,
                    // gives accuracyDelta 5. That is less accurate but within the 200 m limit, so
                    // GPS wins only if both fixes report the same provider name.
                    if (isMoreAccurate) {
                        gpsIsBetter = true;
                    } else if (isNewer && !isLessAccurate) {
                        gpsIsBetter = true;
                    } else if (isNewer && !isSignificantlyLessAccurate
                            && isFromSameProvider) {
                        gpsIsBetter = true;
                    }
                }

                if (gpsIsBetter) {
                    location = gps;
                } else {
                    location = net;
                }
                haveLocation = true;
            }
            if (haveLocation) {
                adRequestBuilder.setLocation(location);
            }

            // The load is requested only once per new banner, while resume below runs on every
            // call, including when the banner already existed.
            adView.loadAd(adRequestBuilder.build());
        }

        // If adView was already attached, this call is the only thing showAd does.
        adView.resume();

    }

    /**
     * Closes the progress dialog if any and always nulls the field. cancel is used when the dialog
     * is showing, which also fires its OnCancelListener, while a hidden dialog is just dismissed.
     * Exceptions from either call are printed and ignored.
     */
    static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                } else {
                    loadingDialog.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;

    }

    /**
     * Static state outlives the activity: close the dialogs and forget the position, the server
     * and the flags, so the next start begins afresh.
     */
    static void cleanUp() {
        dismissLoading();
        if (markerMenuDialog != null) {
            markerMenuDialog.dismiss();
        }
        markerMenuDialog = null;
        errorDialog = null;
        serverIp = null;
        lastLocation = null;
        latitude = -1;
        longitude = -1;
        configChanging = false;
        locationPending = false;
    }

    public final void log(String text) {
    }

    static void logDebug() {
    }

    /**
     * This is the only place in the class that sets streetViewFound to true; cleanUp resets it.
     */
    static void markStreetViewFound() {
        streetViewFound = true;
    }

    // ask the server whether there is a street view around the given point
    void checkStreetView(double lat, double lng) {
        // Uses the same receiver and service pattern as loadStores, but with the action
        // "checkstreetview" and a URL that queries street view metadata for the given point.
        MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
        mReceiver.setCallback(activity);

        Intent intent = new Intent(Intent.ACTION_SYNC, null, activity,
                GetHttpResponseServer.class);
        intent.putExtra("receiver", mReceiver);
        intent.putExtra("action", "checkstreetview");
        intent.putExtra("url",
                "http://cbk0.google.com/cbk?output=xml&hl=x-local&ll=" + lat
                        + "," + lng + "&it=all");
        // The coordinates travel with the request so that onReceiveResult can read them back from
        // the "Extras" bundle and build the street view URI once the answer arrives.
        intent.putExtra("clat", lat);
        intent.putExtra("clng", lng);
        startService(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Because the configuration change is handled without recreating the activity, the banner
        // is rebuilt here so its size fits the new screen width. The flag keeps the next onResume
        // from reloading stores.
        configChanging = true;
        removeAd();
        showAd();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be set before initMap and before any request, because the listeners and
        // service intents use activity as their context and callback.
        activity = this;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For a 1080 x 1920 screen, this gives min(1080, 1920)/5 = 216 px of padding around the
        // store bounds.
        markerPadding = (Math.min(metrics.widthPixels, metrics.heightPixels))
                / 5;

        setContentView(R.layout.activity_maps);

        rootLayout = (RelativeLayout) findViewById(R.id.mainrl);
        initMap();

        // prefs is static and is first set here; onStart and loadStores read it, so they rely on
        // onCreate having run.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            try {
                Bundle bundle = intent.getExtras();
                // A missing extras bundle throws NullPointerException here, and the catch below
                // finishes the activity.
                int resultCode = bundle.getInt("resultCode");

                // A missing "serverip" preference leads to the same server failure handler as
                // result code 987.
                serverIp = prefs.getString("serverip", null);

                overridePendingTransition(R.anim.fade01, R.anim.fade10);

                // if there is an error.can't contact the server
                if (serverIp == null || resultCode == 987) {
                    // Each failure case is posted to a new Handler instead of run inline, so its
                    // dialog or action runs on the main looper after onCreate has returned.
                    ServerFailRunnable showServerFail = new ServerFailRunnable(
                            this);
                    new Handler().post(showServerFail);
                } else if (resultCode == 1987) {
                    ServerFail2Runnable showServerFail2 = new ServerFail2Runnable(
                            this);
                    new Handler().post(showServerFail2);
                } else if (resultCode == 1999) {
                    MarketUpdateRunnable killAppToUpdateMarket = new MarketUpdateRunnable(
                            this);
                    new Handler().post(killAppToUpdateMarket);
                } else if (resultCode == 2987) {
                    AppErrorRunnable showAppError = new AppErrorRunnable(this);
                    new Handler().post(showAppError);
                } else {
                    // The coordinates supplied by the launcher are stored in the static fields.
                    // The pending flag makes onResume center the map on them and load stores once.
                    latitude = intent.getDoubleExtra("netlat", -1);
                    longitude = intent.getDoubleExtra("netlng", -1);

                    // Both values equal to -1 means the intent carried no position, so nothing is
                    // loaded and the map keeps its current view.
                    if (latitude == -1 && longitude == -1) {
                        locationPending = false;
                    } else {
                        locationPending = true;
                        configChanging = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On Honeycomb and later, every item is shown as an action in the action bar. The older
        // branch adds the same five titles and icons as plain menu items, with different listener
        // classes.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            MenuItem myLocationItem = menu.add(R.string.MENU_myloc).setIcon(
                    android.R.drawable.ic_menu_myplaces);
            myLocationItem
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            myLocationItem.setOnMenuItemClickListener(new LocationSourceMenuListener(this));
            MenuItem setupItem = menu.add(R.string.setup).setIcon(
                    android.R.drawable.ic_menu_preferences);
            setupItem
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            setupItem.setOnMenuItemClickListener(new SettingsMenuListener2(
                    this));
            MenuItem modeItem = menu.add(R.string.changemode).setIcon(
                    android.R.drawable.ic_menu_mapmode);
            modeItem
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            modeItem.setOnMenuItemClickListener(new MapTypeMenuListener(
                    this));

            MenuItem searchItem = menu.add(R.string.search).setIcon(
                    android.R.drawable.ic_menu_search);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchItem.setOnMenuItemClickListener(new MenuItemListener(
                    this));

            MenuItem closeAppItem = menu.add(R.string.close).setIcon(
                    android.R.drawable.ic_lock_power_off);
            closeAppItem
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            closeAppItem
                    .setOnMenuItemClickListener(new ExitMenuListener2(this));

        } else {
            // The listener classes here differ from the ones in the newer branch, so a change to
            // menu behavior has to be made in both branches.
            menu.add(R.string.MENU_myloc).setIcon(
                    android.R.drawable.ic_menu_myplaces)
                    .setOnMenuItemClickListener(new LocationModeMenuListener(this));
            menu.add(R.string.setup).setIcon(android.R.drawable.ic_menu_preferences).setOnMenuItemClickListener(
                    new SettingsMenuListener(this));
            menu.add(R.string.changemode).setIcon(android.R.drawable.ic_menu_mapmode).setOnMenuItemClickListener(
                    new GpsModeMenuListener(this));
            menu.add(R.string.search).setIcon(android.R.drawable.ic_menu_search).setOnMenuItemClickListener(
                    new ActionMenuListener(this));
            menu.add(R.string.close).setIcon(android.R.drawable.ic_lock_power_off).setOnMenuItemClickListener(
                    new ExitMenuListener(this));

        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Only the banner is destroyed here; the static fields keep their values until cleanUp is
        // called.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;
        // Back sends the whole task to the background instead of finishing, so the activity and
        // its static state survive and the key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // handle back button
            moveTaskToBack(true);
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    protected void onPause() {
        // The banner is torn down on every pause and rebuilt by showAd in onResume.
        removeAd();
        super.onPause();
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData)
            throws UnsupportedEncodingException {

        Bundle extrabundle = null;
        String action = "";

        // action stays "" when the result has no "Extras" bundle, and then none of the three
        // branches below run.
        if (resultData != null) {
            extrabundle = resultData.getBundle("Extras");
        }

        if (extrabundle != null) {
            action = extrabundle.getString("action");
        }

        // Result code 2340 carries the response bytes under "data", and 3450 is the failure
        // branch. No other code is handled in any branch.
        if ("geocoder".equals(action) == true) {
            switch (resultCode) {
            case 2340:
                try {
                    // A missing "data" array or invalid JSON lands in the catch below, which shows
                    // the same search failure toast as an empty result.
                    String searchResult = new String(
                            resultData.getByteArray("data"), "UTF-8");
                    JSONObject jObj;
                    Address address = null;
                    jObj = new JSONObject(searchResult);
                    // A found address becomes the new center, and loadStores then clears the map
                    // and asks the server for stores around it.
                    address = parseGeocodeResult(jObj);

                    if (address != null) {
                        latitude = address.getLatitude();
                        longitude = address.getLongitude();
                        loadStores();
                    } else {
                        showToastRes(R.string.searchfail);
                    }
                } catch (Exception e) {
                    showToastRes(R.string.searchfail);
                }
                break;
            case 3450:
                showToastRes(R.string.searchfail);

                break;

            }
        }

        // Both branches dismiss the progress dialog without nulling loadingDialog. loadStores
        // checks isShowing, so a dismissed dialog does not block the next request.
        if ("getstore".equals(action) == true) {
            switch (resultCode) {
            // if status is ok, update our locations array
            case 2340:
                String searchResult = new String(
                        resultData.getByteArray("data"), "UTF-8");
                // The literal body "error" drops the server address and returns to Splash, ending
                // this activity.
                if ("error".equals(searchResult)) {
                    dismissLoading();
                    serverIp = null;
                    showToastRes(R.string.connectError);
                    Intent intent = new Intent(activity, Splash.class);
                    startActivity(intent);
                    finish();
                } else {// no error

                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(searchResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToastRes(R.string.connectError);
                    }

                    // After a parse failure, no markers are drawn and the camera stays on the
                    // center. The dialog is still dismissed after this block.
                    if (jsonArray != null) {

                        LatLngBounds.Builder latLngBoundsbuilder = new LatLngBounds.Builder();
                        CameraUpdate cu;

                        // Including the center first guarantees the bounds have at least one
                        // point, so build() succeeds even for an empty array. An empty array
                        // leaves the camera framing only the center.
                        latLngBoundsbuilder.include(new LatLng(latitude,
                                longitude));

                        storeMarkers.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObj = null;
                            try {
                                jsonObj = (JSONObject) jsonArray.get(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObj != null) {
                                double lat = 0, lng = 0;
                                LatLng latlng = null;
                                String name = null, address = null, tel = null, type = null;

                                try {
                                    // lat and lng arrive as strings and are parsed with
                                    // Double.parseDouble. A non-numeric value throws
                                    // NumberFormatException, which this catch does not handle, so
                                    // it propagates out of onReceiveResult.
                                    lat = Double.parseDouble(jsonObj
                                            .getString("lat"));
                                    lng = Double.parseDouble(jsonObj
                                            .getString("lng"));
                                    latlng = new LatLng(lat, lng);
                                    name = jsonObj.getString("name");

                                    address = jsonObj.getString("address");
                                    type = jsonObj.getString("type");

                                    tel = jsonObj.getString("tel");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // an incomplete store entry gets no marker
                                    latlng = null;
                                }

                                if (latlng != null) {
                                    MarkerOptions markerOption = new MarkerOptions()
                                    .title(name).snippet(address).defaultAnchor()
                                            .icon(storeIcon).position(latlng);

                                    HashMap<String, String> storeInfo = new HashMap<String, String>();

                                    storeInfo.put("name", name);
                                    storeInfo.put("address", address);

                                    storeInfo.put("tel", tel);
                                    storeInfo.put("type", type);

                                    // Two stores with the same name and address share a key, so
                                    // the later entry replaces the earlier one in storeMarkers,
                                    // though both still get a marker.
                                    String storeKey = name + "," + address;
                                    storeMarkers.put(storeKey, storeInfo);

                                    // The marker's title and snippet are the store name and
                                    // address, and the same pair forms the key above.
                                    map.addMarker(markerOption);

                                    latLngBoundsbuilder.include(latlng);
                                }
                            }
                        }

                        // The camera animates so that all stores and the center fit, with
                        // markerPadding pixels of margin on each side.
                        LatLngBounds latLngBounds = latLngBoundsbuilder
                                .build();
                        cu = CameraUpdateFactory.newLatLngBounds(
                                latLngBounds, markerPadding);
                        map.animateCamera(cu);

                    }

                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                break;
            // there is an error
            case 3450:

                // A failure result with no "data" string shows the connect-fail message, and one
                // with a message shows the connect-error message.
                String message = resultData.getString("data");
                if (message == null) {
                    showToastRes(R.string.connectFail);
                } else {
                    showToastRes(R.string.connectError);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            }
        }

        // The success case looks for a heading attribute in the returned XML. When one is found,
        // it opens a street view intent at the stored point facing that heading; otherwise it
        // shows a failure toast.
        if ("checkstreetview".equals(action) == true) {
            switch (resultCode) {
            case 2340:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                String searchResult = new String(
                        resultData.getByteArray("data"), "UTF-8");

                // The non-greedy group captures the attribute value up to the next quote:
                // best_view_direction_deg="123.4" yields "123.4".
                String patternString = "best_view_direction_deg=\"(.*?)\"";

                // UNICODE_CASE has an effect only together with CASE_INSENSITIVE, so this pattern
                // still matches case-sensitively.
                final int flag = Pattern.UNICODE_CASE;
                Pattern pattern = Pattern.compile(patternString, flag);
                Matcher matcher = pattern.matcher(searchResult);

                if (matcher.find()) {

                    // For clat 25.0, clng 121.5 and heading 123.4, the URI becomes
                    // google.streetview:cbll=25.0,121.5&cbp=1,123.4,,0,3.0&mz=21. The coordinates
                    // default to 0 when absent from the extras.
                    Uri gmmIntentUri = Uri
                            .parse("google.streetview:cbll="
                                    + extrabundle.getDouble("clat", 0)
                                    + ","
                                    + extrabundle.getDouble("clng", 0) + "&cbp=1,"
                                    + matcher.group(1) + ",,0,3.0&mz=21");

                    Intent street = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> activities = packageManager
                            .queryIntentActivities(street,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    boolean isIntentSafe = activities.isEmpty();

                    // if we can not start the intent, show dialog to install
                    // one
                    if (isIntentSafe) {
                        startActivity(Intent.createChooser(street,
                                getText(R.string.chooseAPP)));
                    } else {
                        // start the street view
                        startActivity(street);
                    }

                } else {
                    showToastRes(R.string.streetFail);
                }
                break;
            // there is an error
            case 3450:

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showToastRes(R.string.streetFail);
                break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map and ad are set up again on each resume. initMap finishes the activity when no
        // map can be made, so the isFinishing check below guards the map calls.
        initMap();
        showAd();

        if (isFinishing() == false) {
            // Without a server, the camera is placed at 23.5, 121.0 at zoom 6, and no stores are
            // requested.
            if (serverIp == null) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(23.5d, 121.0d), 6f);
                map.moveCamera(cu);
            } else if (locationPending && configChanging == false) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(latitude, longitude), 10.0f);
                map.moveCamera(cu);

                loadStores();

            }
            // The flag is cleared whether or not stores were loaded, so a later resume never
            // reloads by itself.
            locationPending = false;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Full screen is the default when the setting was never saved. The flag is cleared and
        // then set again.
        if (prefs.getBoolean("settings_fullscreen", true)) {
            this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (isFinishing() == false) {

            // Finishing does not return here, so the street view app check below still runs for
            // this start.
            if (serverIp == null) {
                finish();
            }
            // The flag starts true and is cleared only when the package manager throws
            // NameNotFoundException for that package name.
            streetAppInstalled = true;
            try {
                getPackageManager().getPackageInfo(
                        "com.google.android.street", PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                streetAppInstalled = false;
            }

        }

    }

    @Override
    protected void onStop() {
        // Only the listener registered by the start-location methods or getLastKnownLocation is
        // removed. The LocationManager created inside showAd is never given this listener.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }

        super.onStop();
    }

    /**
     * Returns false and leaves the existing dialog alone when a search prompt is already showing;
     * otherwise it builds a new one and returns true. The entered text goes to
     * AddressSearchListener together with the EditText.
     */
    public final boolean showSearchDialog() {
        boolean isNewDialog = true;

        if (searchDialog != null && searchDialog.isShowing()) {
            isNewDialog = false;
        } else {

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(R.string.searchtitle);

            EditText input = new EditText(activity);
            input.setHint(R.string.searchinput);
            input.setSelectAllOnFocus(true);
            input.setSingleLine();

            alert.setView(input);

            alert.setPositiveButton(getText(R.string.ok),
                    new AddressSearchListener(this, input));

            alert.setNegativeButton(getText(R.string.cancel),
                    new NoOpDialogListener(this));

            // show() both builds and displays the dialog, and the result is kept for the isShowing
            // check on the next call.
            searchDialog = alert.show();
        }

        return isNewDialog;
    }

    // return current location
    public final double[] startNetworkLocation() {
        // Returns null and shows a toast when the network provider is disabled. Otherwise it
        // registers locationListener for network updates every 15 s or 5 m of movement and returns
        // the current static coordinates, not a new fix.
        boolean enable = true;

        boolean isEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!isEnabled) {
            showToastRes(R.string.checknetgpsFail);
            enable = false;
        }

        final double[] location;

        if (enable == false) {
            location = null;
        } else {

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000 * 15, 5,
                    locationListener);
            // The array only copies the position known at this moment; new fixes arrive later
            // through locationListener.
            location = new double[] { latitude, longitude };
        }
        return location;
    }

    public final double[] getLastKnownLocation() {
        // Stores the manager in the static field so that onStop can unregister locationListener
        // from it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location gps = null, net = null, lastLocation = null;
        // The local lastLocation hides the static field of the same name until it is copied out
        // through this.lastLocation below.
        boolean haveLocation = false, isNewer = false, isMoreAccurate = false, isLessAccurate = false, isSignificantlyNewer = false, isSignificantlyLessAccurate = false, isSignificantlyWorse = false, isFromSameProvider = false;

        // Picks between the two last known fixes with the same rule as showAd. Unlike showAd, the
        // chosen fix moves the map center and triggers a store load.
        gps = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gps != null) {
            gps = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        net = locationManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (net != null) {
            net = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // pick the better of the last known gps and network locations
        if (gps == null && net == null) {
            haveLocation = false;
        } else if (gps == null) {
            lastLocation = net;
            haveLocation = true;
        } else if (net == null) {
            lastLocation = gps;
            haveLocation = true;
        } else { // both not null

            final int TWO_MINUTES = 1000 * 60 * 2;
            boolean gpsIsBetter = false;

            // Check whether the new location fix is newer or older
            long timeDelta = gps.getTime()
                    - net.getTime();

            isSignificantlyNewer = (timeDelta > TWO_MINUTES);
            isSignificantlyWorse = (timeDelta < -TWO_MINUTES);
            isNewer = (timeDelta > 0);

            if (isSignificantlyNewer) {
                gpsIsBetter = true;
            } else if (!isSignificantlyWorse) {
                // Check whether the new location fix is more or less
                // accurate
                int accuracyDelta = (int) (gps.getAccuracy() - net
                        .getAccuracy());

                isLessAccurate = (accuracyDelta > 0);
                isMoreAccurate = (accuracyDelta < 0);
                isSignificantlyLessAccurate = (accuracyDelta > 200);

                String provider1 = gps.getProvider();
                String provider2 = net.getProvider();
                // Check if the old and new location are from the same
                // provider
                if (provider1 == null) {
                    isFromSameProvider = (provider2 == null);
                } else if (provider2 == null) {
                    isFromSameProvider = false;
                } else {
                    isFromSameProvider = provider1.equals(provider2);
                }

                if (isMoreAccurate) {
                    gpsIsBetter = true;
                } else if (isNewer && !isLessAccurate) {
                    gpsIsBetter = true;
                } else if (isNewer && !isSignificantlyLessAccurate
                        && isFromSameProvider) {
                    gpsIsBetter = true;
                }
            }

            if (gpsIsBetter) {
                lastLocation = gps;
            } else {
                lastLocation = net;
            }
            haveLocation = true;
        }

        if (haveLocation) {

            // This writes the static field, so a later showAd can use this fix as its fallback ad
            // location.
            this.lastLocation = lastLocation;

            // The dialog is dismissed first because loadStores sends no new request while a dialog
            // is showing.
            if (loadingDialog != null && loadingDialog.isShowing()) {

                loadingDialog.dismiss();
            }

            // The chosen fix replaces the shared center, and loadStores then reloads stores around
            // it.
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();

            loadStores();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {

                loadingDialog.dismiss();
            }
            showToastRes(R.string.lastlocalFail);
        }
        // When no fix exists, the previous static values are returned unchanged, which is -1, -1
        // if no position was ever set.
        return new double[] { latitude, longitude };
    }

    /**
     * Works like startNetworkLocation but for the GPS provider. It returns null and shows a toast
     * when GPS is disabled, and otherwise returns the position known at the time of the call.
     */
    public final double[] startGpsLocation() {
        boolean enable = true;

        boolean isEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        final double[] location;

        if (!isEnabled) {
            showToastRes(R.string.checkgpsFail);
            enable = false;

        }

        if (enable == false) {
            location = null;
        } else {

            /* Update every 15 seconds */
            final long UPDATE_INTERVAL = 15 * 1000;
            /* But only if the user moved minimum 5 meter */
            final float MIN_DISTANCE = 5;
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, MIN_DISTANCE,
                    locationListener);

            // The fix requested above is not awaited; this is the position known before the
            // request.
            location = new double[] { latitude, longitude };
        }
        return location;
    }

    /**
     * Created during field initialization with this activity. The same instance is registered by
     * both start-location methods and removed in onStop.
     */
    public final LocationListener locationListener = new LocationUpdateListener(
            this);

}
