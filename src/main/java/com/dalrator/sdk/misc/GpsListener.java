/*
 * Receives location callbacks for one GpsAdapter and writes each new fix into that adapter's
 * location field, replacing the previous position. Provider enable and disable events are ignored
 * and status changes are only logged.
 */
package com.dalrator.sdk.misc;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.dalrator.sdk.tools.DebugLog;

class GpsListener implements LocationListener {
	final GpsAdapter adapter;

	GpsListener(GpsAdapter gpsAdapter) {
		this.adapter = gpsAdapter;
	}

	@Override
	public void onLocationChanged(Location location) {
		// 记录用户最后的地理位置
		DebugLog.log("DalratorGpsAdapter", "lat:" + location.getLatitude());
		DebugLog.log("DalratorGpsAdapter", "lon:" + location.getLongitude());
		// Concatenation with "" stores the double's default text form, for example 48.861321
		// becomes "48.861321".
		adapter.location.setLatitude(location.getLatitude() + "");
		adapter.location.setLongitude(location.getLongitude() + "");
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Status values other than the three listed log nothing.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			DebugLog.log("DalratorGpsAdapter", "当前GPS状态为服务区外状态");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			DebugLog.log("DalratorGpsAdapter", "当前GPS状态为暂停服务状态");
			break;
		case LocationProvider.AVAILABLE:
			DebugLog.log("DalratorGpsAdapter", "当前GPS状态为可见状态");
			break;
		}
	}

}
