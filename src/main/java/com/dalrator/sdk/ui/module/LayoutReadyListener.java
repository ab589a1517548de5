/*
 * Shows a static map image of the map module's markers once the image container has been laid out,
 * because the container's measured size sets the image size.
 */
package com.dalrator.sdk.ui.module;

import android.view.ViewTreeObserver;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.ui.module.map.impl.MapItem;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GoogleMapModule owner;
	boolean firstLayout;

	LayoutReadyListener(GoogleMapModule googleMapModule) {
		owner = googleMapModule;
		firstLayout = true;
	}

	@Override
	public void onGlobalLayout() {
		// The flag limits the work to the first layout pass; the listener stays registered, so
		// later passes do nothing.
		if (firstLayout) {
			firstLayout = false;
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			for (MapItem marker : owner.markers)
				points.add(new GeoPoint(marker.getLatitude() + "", marker.getLongitude() + ""));
			String staticUrl = AppUtils.buildStaticMapUrl(null, points, 0, "red");
			ImageRequest request = new ImageRequest();
			ImageOptions imageConfig = new ImageOptions();
			imageConfig.setWidth(owner.imageContainer.getMeasuredWidth());
			imageConfig.setHeight(owner.imageContainer.getMeasuredHeight());
			owner.mapImage.showImage("true", staticUrl, request,
					imageConfig, null);
		}
	}
}
