/*
 * Location callback that replaces the event module's clock with a fix's timestamp, shifted by the
 * device time zone and daylight offsets and converted to seconds; provider and status callbacks
 * are ignored.
 */
package com.dalrator.sdk.ui.module;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.dalrator.sdk.tools.DebugLog;

import java.util.Calendar;
import java.util.Date;

class TimeLocationListener implements LocationListener {
	final EventModule eventModule;

	TimeLocationListener(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void onLocationChanged(Location location) {
		long currentTime = location.getTime();
		DebugLog.log("", "onLocationChanged_time:" + currentTime + "   date:" + new Date(currentTime));

		Calendar cal = Calendar.getInstance();
		int zoneOffsetd = cal.get(Calendar.ZONE_OFFSET);
		int dstOffsetd = cal.get(Calendar.DST_OFFSET);
		cal.add(Calendar.MILLISECOND, -(zoneOffsetd + dstOffsetd));
		// E.g. a fix at 1000000 ms with offsets totalling 3600000 ms gives 4600 seconds.
		eventModule.currentTime = (currentTime + (zoneOffsetd + dstOffsetd)) / 1000;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
