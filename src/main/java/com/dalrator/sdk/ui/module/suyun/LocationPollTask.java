/*
 * Produces positions without a network request: fetch returns null, and each completion reads the
 * engine's location, offsets it by a shared countdown and reports it to the callback, which must
 * be set before execute.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.task.ProgressTask;

public class LocationPollTask extends ProgressTask {

	private static int countdown = 100;

	public LocationPollTask(Context context) {
		super(context);
	}

	public interface Callback {
		void onLocated(double lon, double lat);
	}

	Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected HttpResponseResult fetch(String... params) {
		return null;
	}

	@Override
	protected void dismissDialog(HttpResponseResult results) {
		super.dismissDialog(results);
		// countdown is static, so every task instance steps the same counter. Starting at 100, the
		// first completion uses a 0.099 offset. Only the call that reaches exactly zero skips the
		// callback; later calls go negative, so the offset is added instead.
		countdown--;
		if (countdown != 0) {
			GeoPoint geoPoint = EngineCore.instance.getLocation();
			double lon = Double.parseDouble(geoPoint.getLongitude()) - countdown * 0.001;
			double lat = Double.parseDouble(geoPoint.getLatitude()) - countdown * 0.001;
			DebugLog.log("SuyunMap", "lon => " + lon);
			DebugLog.log("SuyunMap", "lat => " + lat);
			callback.onLocated(lon, lat);
		}
	}

}
