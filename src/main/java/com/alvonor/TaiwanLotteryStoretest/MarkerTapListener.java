/*
 * On a marker tap, builds and shows a dialog listing the store's name and address followed by
 * action rows. These are map directions, navigation and street view when enabled, and close. Each
 * row map holds its text and the marker, and the list uses MapMenuItemClickListener as its click
 * handler. The dialog is stored in the shared static markerMenuDialog, which is also how a second
 * menu is blocked while one is showing.
 */
package com.alvonor.TaiwanLotteryStoretest;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;

final class MarkerTapListener implements GoogleMap.OnMarkerClickListener {

	final TaiwanLotteryStoretestV2 activity;

	MarkerTapListener(TaiwanLotteryStoretestV2 activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		// While a menu is showing, the tap is ignored. Returning false still lets the map run its
		// default marker handling.
		if (TaiwanLotteryStoretestV2.markerMenuDialog != null && TaiwanLotteryStoretestV2.markerMenuDialog.isShowing()) {
			return false;
		}
		TaiwanLotteryStoretestV2.logDebug();
		if (marker.getTitle() == null) {
			// Markers without a title get no menu.
			return false;
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.activity);
		LinearLayout panel = new LinearLayout(activity.activity);
		panel.setLayoutParams(TaiwanLotteryStoretestV2.fullSizeParams);
		panel.setBackgroundColor(Color.alpha(0));
		panel.setOrientation(LinearLayout.VERTICAL);
		ListView lvList = new ListView(activity.activity);
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>(); // 各列儲存到 data 當中
		HashMap<String, Object> item; // 一個item樣式
		ArrayList<String> rows = new ArrayList<String>();
		// storeMarkers is keyed by title and snippet joined by a comma; title A with snippet B
		// gives key A,B. On a hit, the stored name and address are listed; otherwise the marker's
		// own title and snippet are used.
		if (activity.storeMarkers.containsKey(marker.getTitle() + "," + marker.getSnippet())) {
			HashMap<String, String> storeInfo = (HashMap<String, String>) activity.storeMarkers.get(marker.getTitle() + "," + marker.getSnippet());
			rows.add(storeInfo.get("name"));
			rows.add(storeInfo.get("address"));
		} else {
			rows.add(marker.getTitle());
			rows.add(marker.getSnippet());
		}
		rows.add(activity.getText(R.string.googlemap).toString());
		// The navigation row is shown unless settings_google_nav is turned off; it defaults to on.
		if (TaiwanLotteryStoretestV2.prefs.getBoolean("settings_google_nav", true))
			rows.add(activity.getText(R.string.googlenav).toString());
		// The street view row appears only when the static streetAppInstalled flag is set.
		if (TaiwanLotteryStoretestV2.streetAppInstalled)
			rows.add(activity.getText(R.string.googlestv).toString());
		rows.add(activity.getText(R.string.close).toString());
		// There are four to six rows: name, address, map, optional navigation, optional street
		// view and close. Each row map also stores the marker so the click handler can reach its
		// position.
		for (int x = 0; x < rows.size(); x++) {
			item = new HashMap<String, Object>();
			item.put("ItemTitle", rows.get(x));
			item.put("Item", marker);
			data.add(item);
		}
		// Only the ItemTitle value is shown, bound to text1 in the item_menu_list layout.
		ListAdapter adapter = new SimpleAdapter(activity.activity, data, R.layout.item_menu_list, new String[] { "ItemTitle" }, new int[] { android.R.id.text1 });
		lvList.setAdapter(adapter);
		
		// The handler receives the list itself so it can fetch the row map by position.
		lvList.setOnItemClickListener(new MapMenuItemClickListener(this, lvList));
		panel.addView(lvList);
		builder.setView(panel);

		// Kept in the static field so the check at the top of this method can see whether a menu
		// is open.
		TaiwanLotteryStoretestV2.markerMenuDialog = builder.create();
		TaiwanLotteryStoretestV2.markerMenuDialog.show();

		// Returns false even after showing the menu, so the default marker behaviour still runs.
		return false;
	}
}
