/*
 * Keeps the device location in the public GeoPoint field as string coordinates, seeded with fixed
 * defaults and then updated by a GpsListener registered with LocationManager. checkGpsEnabled
 * either offers a dialog leading to the system location settings, when neither GPS nor network
 * location is on, or starts updates. startGpsLocation must run before requestGpsUpdates, since it
 * sets the manager and provider fields that call uses; stopGpsLocation removes the listener.
 */
package com.dalrator.sdk.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.tools.DebugLog;

public class GpsAdapter {

	/**
	 * Both set by startGpsLocation and reused by requestGpsUpdates and stopGpsLocation.
	 */
	LocationManager locationManager;
	String provider;

	/**
	 * One listener instance serves every registration, so a single removeUpdates call unregisters
	 * it.
	 */
	private final LocationListener locationListener = new GpsListener(this);

	/**
	 * Read by other code as the current position, with coordinates held as decimal strings.
	 */
	public GeoPoint location = new GeoPoint();

	public GpsAdapter() {
		location.setLatitude("48.861321");
		location.setLongitude("2.266913");
	}

	private void showGpsSettingsDialog(final Activity activity) {
		// 转到手机设置界面，用户设置GPS
		DialogInterface.OnClickListener gpsSettings = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				activity.startActivityForResult(intent, 0);
			}
		};

		// 取消不转到手机设置
		DialogInterface.OnClickListener cancle = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		// The negative-button slot carries the settings action and the positive slot the
		// do-nothing cancel, labelled with the location_ok and location_cancle strings.
		new AlertDialog.Builder(activity)
				.setTitle(
						ResourceIndex.lookupId("R.string.location_setting_title"))
				.setNegativeButton(
						ResourceIndex.lookupId("R.string.location_ok"),
						gpsSettings)
				.setPositiveButton(
						ResourceIndex.lookupId("R.string.location_cancle"),
						cancle).create().show();
	}

	public void checkGpsEnabled(Activity activity) {
		LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// The dialog appears only when both providers are off; one enabled provider is enough to
		// start updates.
		if (!gpsEnabled && !networkEnabled) {
			showGpsSettingsDialog(activity);
		} else {
			ensureGpsStarted(activity);
		}
	}

	private void ensureGpsStarted(Context context) {
		// 启动GPS
		startGpsLocation(context);
	}

	public void startGpsLocation(Context context) {
		// 获得location manager
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// With enabledOnly true this picks among enabled providers, preferring fine accuracy and
		// low power.
		provider = locationManager.getBestProvider(criteria, true);
		// The seed position comes from the GPS provider's cached fix even if another provider was
		// chosen; with no cached fix the current coordinates stay.
		Location loc = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc != null) {
			location.setLatitude(loc.getLatitude() + "");
			location.setLongitude(loc.getLongitude() + "");
			DebugLog.log("DalratorGpsAdapter", "lat0:" + loc.getLatitude());
			DebugLog.log("DalratorGpsAdapter", "lon0:" + loc.getLongitude());
		}

		// Minimum time between updates is ApiConfig.syncIntervalMs and minimum distance 0, so
		// updates are throttled by time only.
		locationManager.requestLocationUpdates(provider,
				ApiConfig.syncIntervalMs, 0, locationListener);
	}

	/**
	 * Registers the same listener again with a new minimum interval in milliseconds.
	 */
	public void requestGpsUpdates(int time) {
		locationManager.requestLocationUpdates(provider, time, 0,
				locationListener);
	}

	public void stopGpsLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			DebugLog.log("DalratorGpsAdapter", "停止刷新GPS");
		}
	}

}
