/*
 * Reads a cached location and shows what is stored, with no location updates requested. The stored
 * text has the form "latitude,longitude", as in 39.9042,116.4074.
 */
package com.telverio.robot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 定位：把设备最近一次的位置存为 localmessage 里的 weizhi（"纬度,经度"）并显示出来
 */
public class TencentLocation extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		setContentView(textView);

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Only the last cached fix is read, so the value can be old or absent.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// Falls back to the network provider when GPS has no cached fix.
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		SharedPreferences localmessage = getSharedPreferences("localmessage", MODE_PRIVATE);
		// With no fix from either provider the stored value is left untouched, so the view shows
		// the previous position or an empty string.
		if (location != null) {
			localmessage.edit().putString("weizhi", location.getLatitude() + "," + location.getLongitude()).commit();
		}
		textView.setText(localmessage.getString("weizhi", ""));
	}
}
