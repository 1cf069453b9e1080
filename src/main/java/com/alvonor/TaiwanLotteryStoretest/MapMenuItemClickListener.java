/*
 * Handles a tap on a row of the marker menu that MarkerTapListener builds. Each row is a map
 * holding its text under ItemTitle and the tapped marker under Item. The text is compared with
 * localized strings to choose one of four actions. Close dismisses the menu, googlemap opens
 * directions from the app's current coordinates to the marker, and googlenav starts navigation to
 * the marker. googlestv shows a loading dialog and asks the activity to check street view there.
 * Rows matching none, such as the store name and address rows, do nothing.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

final class MapMenuItemClickListener implements AdapterView.OnItemClickListener {

	MapMenuItemClickListener(MarkerTapListener markerListener, ListView listView) {
		this.markerListener = markerListener;
	    this.listView = listView;
    }

	final MarkerTapListener markerListener;
	private final ListView listView;
	
	@SuppressWarnings("unchecked")
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row object is the HashMap that MarkerTapListener placed in the SimpleAdapter data,
		// hence the unchecked cast.
		HashMap<String, Object> selectedObj = (HashMap<String, Object>) listView.getItemAtPosition(position);
		// 取得點選Item的值
		String itemTitle = (String) selectedObj.get("ItemTitle");
		// Every row carries the same marker, so the tapped row's marker is the one the menu was
		// opened for.
		Marker selectedMarker = (Marker) selectedObj.get("Item");
		if (markerListener.activity.getText(R.string.close).toString().equals(itemTitle)) {
			// Only dismisses; markerMenuDialog stays assigned, but MarkerTapListener checks
			// isShowing, so a later marker tap can open a new menu.
			TaiwanLotteryStoretestV2.markerMenuDialog.dismiss();
		} else if (markerListener.activity.getText(R.string.googlemap).equals(itemTitle)) {
			double lat = selectedMarker.getPosition().latitude;
			double lng = selectedMarker.getPosition().longitude;
			// The start point is the app's static coordinates. For example, 25.03 and 121.56 give
			// saddr=25.03,121.56, and the marker's position becomes daddr the same way.
			String saddr = "saddr=" + TaiwanLotteryStoretestV2.latitude + "," + TaiwanLotteryStoretestV2.longitude;
			String daddr = "daddr=" + lat + "," + lng;
			// The maps query joins saddr and daddr with an ampersand.
			Uri uri = Uri.parse("http://maps.google.com/maps?" + saddr + "&" + daddr);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// When no activity matches the intent, it is wrapped in a chooser titled with
			// chooseAPP. Otherwise it is started directly.
			if (markerListener.activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
				// No apps can handle this intent!
				CharSequence title = markerListener.activity.getText(R.string.chooseAPP);
				markerListener.activity.startActivity(Intent.createChooser(intent, title));
			} else {
				markerListener.activity.startActivity(intent);
			}
		} else if (markerListener.activity.getText(R.string.googlenav).equals(itemTitle)) {
			// Only the destination is passed, for example google.navigation:q=25.04,121.52. Unlike
			// the map branch, no start point is included.
			Uri uri = Uri.parse("google.navigation:q=" + selectedMarker.getPosition().latitude + "," + selectedMarker.getPosition().longitude);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (markerListener.activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
				// No apps can handle this intent!
				CharSequence title = markerListener.activity.getText(R.string.chooseAPP);
				markerListener.activity.startActivity(Intent.createChooser(intent, title));
			} else {
				markerListener.activity.startActivity(intent);
			}
		} else if (markerListener.activity.getText(R.string.googlestv).equals(itemTitle)) {
			// The coordinates are read before the loading dialog replaces the shared static one.
			double lat = selectedMarker.getPosition().latitude;
			double lng = selectedMarker.getPosition().longitude;
			TaiwanLotteryStoretestV2.dismissLoading();
			TaiwanLotteryStoretestV2.loadingDialog = new ProgressDialog(markerListener.activity.activity);
			TaiwanLotteryStoretestV2.loadingDialog.setTitle(markerListener.activity.getText(R.string.streetTitle));
			TaiwanLotteryStoretestV2.loadingDialog.setMessage(markerListener.activity.getText(R.string.streetMesg));
			TaiwanLotteryStoretestV2.loadingDialog.setCancelable(true);
			// The button cancels the dialog, so StreetViewCancelListener runs for both the button
			// and the back key.
			TaiwanLotteryStoretestV2.loadingDialog.setButton(markerListener.activity.getText(R.string.cancel), new DialogCancelClickListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.setOnCancelListener(new StreetViewCancelListener(this));
			TaiwanLotteryStoretestV2.loadingDialog.show();
			// The street view check starts after the loading dialog is showing.
			markerListener.activity.checkStreetView(lat, lng);
		}
	}
}
