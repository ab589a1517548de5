// Stand-in for the Baidu Map SDK demo class com.baidu.mapapi.overlayutil.DrivingRouteOverlay: keeps
// the route; the map is not drawn, so adding and zooming do nothing.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay {
	private final BaiduMap map;
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine line) {
		route = line;
	}

	public void addToMap() {
	}

	public void zoomToSpan() {
	}
}
