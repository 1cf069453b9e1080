/*
 * Shows a splash screen while a chain of HTTP requests runs through GetHttpResponseServer, then
 * starts TaiwanLotteryStoretestV2. onStart picks the first request from the stored server address
 * and schedules SplashTimerTask every 199 ms. Replies come back to onReceiveResult through a
 * receiver whose callback is this activity, and the method branches on the action named in the
 * reply. A serverip reply leads to checkip, and a checkip reply of ok leads to a network location
 * request or to checkloc. Each step writes shared fields that SplashHandler reads on every message
 * to decide when to leave and with which result code.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.GetHttpResponseServer;
import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.MyResultReceiver;
import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity implements ResultCallback{
	/**
	 * Set to this in onCreate; the request receivers and SplashHandler use it as the activity
	 * reference.
	 */
	Splash self;
	/**
	 * Counted up by SplashHandler once per message. Past 200 it forces the hand-off, and past 5 it
	 * lets a known location end the wait.
	 */
	int tickCount=0;
	/**
	 * Set only by the checkloc branch, once both lat and lng parse. If lng is missing, latitude
	 * may already be overwritten while this stays false.
	 */
	protected boolean hasLocation=false;
	/**
	 * Marks the request chain as finished; SplashHandler hands off on its next message once this
	 * is true.
	 */
	protected boolean ready=false;
	/**
	 * Once this is true, every path that would ask for the server address sets ready instead, so
	 * that lookup is not repeated. Each serverip request sets it right after starting the service.
	 */
	protected boolean serverChecked=false;
	/**
	 * Set together with ready when checkip answers update, which turns the hand-off result code
	 * into 1999.
	 */
	protected boolean updateRequired=false;
	/**
	 * Becomes true only after setContentView in onCreate. If it is still false when SplashHandler
	 * runs, the splash is left at once with code 987.
	 */
	boolean layoutReady=false;
	Handler handler = new SplashHandler( this );
	/**
	 * Non-daemon timer created in onStart and cancelled by SplashHandler just before finish.
	 */
	Timer pollTimer;
	/**
	 * Overwritten at each step: 909091 while a server request is out, then 444, 445, 446, 447, 449
	 * or 500 as the chain moves on.
	 */
	protected int status=909090;
	/**
	 * Both stay -1 unless checkloc parses a position, and both go to the main activity as netlat
	 * and netlng.
	 */
	protected double latitude=-1;
    protected double longitude=-1;
	/**
	 * Assigned only when settings_start_gps is on and the network provider is enabled.
	 */
	protected LocationManager locationManager;
	public final LocationListener locationListener = new SplashLocationListener(this);
	/**
	 * Static layout params shared by the views built in onCreate.
	 */
	private final static LayoutParams matchParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	private final static LayoutParams wrapParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	private final static LayoutParams fillWidthParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	private SharedPreferences prefs;
	private String serverIp;
	private int tokenA=993321,tokenB=8241561;
	private TimerTask pollTask;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().build();
		     StrictMode.setThreadPolicy(policy);
			StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
			StrictMode.setVmPolicy(vmPolicy);
		}
		super.onCreate(savedInstanceState);
		self=this;
		// prefs must be loaded here because onStart and onReceiveResult read it.
		// settings_fullscreen defaults to true.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getBoolean("settings_fullscreen", true)) {
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		LinearLayout main=new LinearLayout(this);
		main.setLayoutParams(matchParams);
		main.setBackgroundColor(Color.BLACK);
		main.setGravity(Gravity.CENTER);
		main.setOrientation(LinearLayout.VERTICAL);
		ImageView icon=new ImageView(this);
		icon.setLayoutParams(wrapParams);
		icon.setImageResource(R.drawable.icon);
		main.addView(icon);
		TextView text=new TextView(this);
		TextView loadingtext=new TextView(this);
		text.setLayoutParams(wrapParams);
		loadingtext.setLayoutParams(wrapParams);
		loadingtext.setTextColor(Color.WHITE);
		loadingtext.setText(R.string.loading);
		text.setTextColor(Color.WHITE);
		text.setText(getText(R.string.splashtext));
		int dps=16;
		// Converts 16 dp to pixels, rounding to the nearest pixel. At density 2.0, 16*2+0.5 =
		// 32.5, which is cast to 32.
		int padding=(int) (dps*this.getResources().getDisplayMetrics().density+0.5f);
		text.setPadding(padding, padding, padding, padding);
		main.addView(loadingtext);
		main.addView(text);
		// requestWindowFeature has to come before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(main);
		layoutReady=true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	  // Returning false without calling super skips the default back handling, so the back key
    	  // cannot leave the splash.
    	  if (keyCode == KeyEvent.KEYCODE_BACK ) {
    		  return false;
    	   }
    	  return super.onKeyDown(keyCode, event);
	}

	// resultCode 2340 carries the response body in "data"; any 3450 ends or retries the current step
	@Override
	public final void onReceiveResult(int resultCode, Bundle resultData) throws UnsupportedEncodingException {
		// The reply carries a nested Extras bundle whose action string names the request that
		// answered. With no resultData or no Extras, action stays null and no branch runs.
		Bundle bundle=null;
     	if (resultData!=null) bundle = resultData.getBundle("Extras");
		String action=null;
		JSONObject data=null;
     	if (bundle!=null) action=bundle.getString("action");
		if ("serverip".equals(action))
		{
			switch(resultCode)
			{
				case 3450:
					// Every serverip request sets serverChecked right after starting, so by the
					// time this failure arrives it normally just ends the chain.
					if (serverChecked)
					{
						ready=true;
					}else{
						status=909091;
						MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
						mReceiver.setCallback(self);
						Intent intent = new Intent(Intent.ACTION_SYNC,null, this, GetHttpResponseServer.class);
						intent.putExtra("receiver", mReceiver);
						intent.putExtra("action","serverip");
						intent.putExtra("url","http://ip.storefinder.example");
						startService(intent);
						serverChecked=true;
					}
					break;
				case 2340:
					// The body becomes the candidate server address. It is saved to prefs only
					// after checkip answers ok, update or error.
					serverIp=new String(resultData.getByteArray("data"),"UTF-8");
					serverChecked=true;
					status=909091;
					// The string from the native get call is appended as the getaic query
					// parameter of the checkip URL.
					getaic ProcessCmds = new getaic();
					String aic = ProcessCmds.get(this);
					MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
					mReceiver.setCallback(self);
					Intent intent = new Intent(Intent.ACTION_SYNC,null, this, GetHttpResponseServer.class);
					intent.putExtra("receiver", mReceiver);
					intent.putExtra("url","http://"+serverIp+"/TaiwanLotteryStoretest/here.php?getaic="+aic);
					intent.putExtra("action","checkip");
					startService(intent);
					break;
			}
		}else if ("checkip".equals(action)){
			switch(resultCode)
			{
				case 3450:
					// A failed checkip ends the chain without trying the server address lookup.
					ready=true;
					break;
				case 2340:
					String result=new String(resultData.getByteArray("data"),"UTF-8");
					if ("ok".equals(result)){
						// On ok, the address is saved and then either network location updates are
						// requested or geoip.php is queried through checkloc.
						status=444;
						prefs.edit().putString("serverip",serverIp).commit();
						// settings_start_gps defaults to false, so by default the checkloc request
						// is used.
						boolean getLoc=prefs.getBoolean("settings_start_gps",false);
						if (getLoc)
						{
							boolean hasNetworkProvider=true;
							LocationManager locMgr = (LocationManager) getSystemService( Activity.LOCATION_SERVICE );
							// With the network provider disabled, a toast is shown and the
							// checkloc request is used instead.
							if (!locMgr.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
								hasNetworkProvider=false;
								Toast.makeText( this, R.string.checknetgpsFail, Toast.LENGTH_SHORT ).show();
							}
							
							if (hasNetworkProvider)
							{
								status=500;
								locationManager = (LocationManager) getSystemService(Activity.LOCATION_SERVICE);
							    // Asks for at least 15000 ms and 2 m between updates, delivered to
							    // locationListener. ready is not set on this path.
							    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 2, locationListener);
							}else{
								status=445;
								MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
								mReceiver.setCallback(self);
								Intent intent = new Intent(Intent.ACTION_SYNC,null, this, GetHttpResponseServer.class);
								intent.putExtra("receiver", mReceiver);
								intent.putExtra("url","http://"+serverIp+"/TaiwanLotteryStoretest/geoip.php");
								intent.putExtra("action","checkloc");
								startService(intent);
							}
						}else{
							status=445;
							MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
							mReceiver.setCallback(self);
							Intent intent = new Intent(Intent.ACTION_SYNC,null, this, GetHttpResponseServer.class);
							intent.putExtra("receiver", mReceiver);
							intent.putExtra("url","http://"+serverIp+"/TaiwanLotteryStoretest/geoip.php");
							intent.putExtra("action","checkloc");
							startService(intent);
						}
					}else if ("update".equals(result)){
						// On update, the address is saved, the chain ends and updateRequired is
						// flagged so the hand-off code becomes 1999.
						prefs.edit().putString("serverip",serverIp).commit();
						ready=true;
						updateRequired=true;
					}else if ("error".equals(result)){
						// On error, the address is saved and the chain ends without a location.
						prefs.edit().putString("serverip",serverIp).commit();
						ready=true;
					}else{
						// For any other body, the chain ends if the address lookup was already
						// done; otherwise the address is looked up now.
						if (serverChecked)
						{
							ready=true;
						}else{
							status=909091;
							MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
							mReceiver.setCallback(self);
							Intent intent = new Intent(Intent.ACTION_SYNC,null, this, GetHttpResponseServer.class);
							intent.putExtra("receiver", mReceiver);
							intent.putExtra("action","serverip");
							intent.putExtra("url","http://ip.storefinder.example");
							startService(intent);
							serverChecked=true;
						}
					}
					break;
			}
		}else if ("checkloc".equals(action)){
			switch(resultCode)
			{
				case 3450:
					ready=true;
					break;
				case 2340:
					String result=new String(resultData.getByteArray("data"),"UTF-8");
					// FAIL and error end the chain; any other body is parsed as a JSON object with
					// lat and lng.
					if ("FAIL".equals(result)){
						status=447;
						ready=true;
					}else if ("error".equals(result)){
						status=449;
						ready=true;
					}else{
						// For example, {"lat":25.03,"lng":121.56} gives latitude 25.03, longitude
						// 121.56 and hasLocation true. ready stays false, so SplashHandler leaves
						// once tickCount passes 5. If the JSON cannot be parsed, nothing is set
						// and the wait runs to the 200-tick limit.
						status=446;
						try {
							data=new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (data!=null)
						{
							try
							{
								latitude = data.getDouble("lat");
								longitude = data.getDouble("lng");
								hasLocation = true;
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}
					break;
			}
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Falls back to storefinder.example when no address is stored. A stored FAIL goes straight
		// to the address lookup; any other value is checked first with checkip.
		serverIp = prefs.getString("serverip","storefinder.example");
		if ("FAIL".equals(serverIp))
		{
			status=909091;
			MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
			mReceiver.setCallback(self);
			Intent intent = new Intent(Intent.ACTION_SYNC,null, this, GetHttpResponseServer.class);
			intent.putExtra("receiver", mReceiver);
			intent.putExtra("action","serverip");
			intent.putExtra("url","http://ip.storefinder.example");
			startService(intent);
			serverChecked=true;
		}else{
			status=909091;
			getaic ProcessCmds = new getaic();
			String aic = ProcessCmds.get(this);
			MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
			mReceiver.setCallback(self);
			Intent intent = new Intent(Intent.ACTION_SYNC,null, this, GetHttpResponseServer.class);
			intent.putExtra("receiver", mReceiver);
			intent.putExtra("url","http://"+serverIp+"/TaiwanLotteryStoretest/here.php?getaic="+aic);
			intent.putExtra("action","checkip");
			startService(intent);
		}
    	// The task first runs after 199 ms, then every 199 ms, on a non-daemon timer thread.
    	pollTask = new SplashTimerTask(this);
    	pollTimer = new Timer(false);
    	pollTimer.schedule(pollTask, 199, 199);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	public final void log(String text)
	{
	}
}
