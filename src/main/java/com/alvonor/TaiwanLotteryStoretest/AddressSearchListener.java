/*
 * Handles a click on a search dialog button by geocoding the typed text with the platform
 * Geocoder, asking for at most one match. A normal match stores its coordinates in the activity's
 * static latitude and longitude fields and calls loadStores. The fallback point is sent on as a
 * geocoder request to GetHttpResponseServer, and the reply goes to the receiver's callback, which
 * is the activity. With no match, or an IOException, the user sees the search-failure toast.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.widget.EditText;

import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.GetHttpResponseServer;
import com.alvonor.TaiwanLotteryStoretest.GetHttpResponse.MyResultReceiver;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

final class AddressSearchListener implements DialogInterface.OnClickListener{
	final TaiwanLotteryStoretestV2 activity;
	private final EditText searchText;
	AddressSearchListener(TaiwanLotteryStoretestV2 activity,EditText edit) {
        this.activity=activity;
        searchText=edit;  
    }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Geocoder gc = new Geocoder( activity.activity, Locale.TAIWAN );
		try
		{
			// The search is limited to a box from latitude 21.84, longitude 119.45 to latitude
			// 25.865, longitude 123.45. If the geocoding service cannot be reached, the
			// IOException lands in the catch below.
			List<Address> r = gc.getFromLocationName(searchText.getText().toString(),1,21.84,119.45,25.865,123.45);
			if(r.size()>0)
			{
				activity.log("found street "+r.get(0).getLatitude()+" "+r.get(0).getLongitude()		);
				activity.log(">"+r.get(0).getAddressLine(0));
				// this exact point is returned for unresolved addresses, so ask the web geocoder instead
				if ((r.get(0).getLatitude()==23.69781)&&(r.get(0).getLongitude()==120.960515)){
					MyResultReceiver mReceiver = new MyResultReceiver(new Handler());
					mReceiver.setCallback(activity.activity);
					Intent intent = new Intent(Intent.ACTION_SYNC,null, activity.activity, GetHttpResponseServer.class);
					intent.putExtra("receiver", mReceiver);
					intent.putExtra("action","geocoder");
					intent.putExtra("url","http://maps.google.com/maps/api/geocode/json?address="+URLEncoder.encode(searchText.getText().toString())+"&sensor=false");
					activity.startService(intent);
				}else{
					// Both static fields are set before loadStores runs.
					TaiwanLotteryStoretestV2.latitude=r.get(0).getLatitude();
					TaiwanLotteryStoretestV2.longitude=r.get(0).getLongitude();
					activity.loadStores();
				}
			}else{
				activity.log("search fail");
				activity.showToastRes(R.string.searchfail);
			}
		} catch (IOException e) {
			e.printStackTrace();
			activity.showToastRes(R.string.searchfail);
		}
	}
}
