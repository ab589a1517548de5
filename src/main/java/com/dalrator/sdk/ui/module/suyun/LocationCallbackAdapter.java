/*
 * Receives each polled position and hands it to the map module, which redraws both markers.
 */
package com.dalrator.sdk.ui.module.suyun;

class LocationCallbackAdapter implements LocationPollTask.Callback {
	final MapHandler handler;

	LocationCallbackAdapter(MapHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLocated(double lon, double lat) {
		handler.module.drawMarkers(lon, lat);
	}
}
