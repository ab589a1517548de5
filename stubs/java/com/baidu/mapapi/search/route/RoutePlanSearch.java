// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.RoutePlanSearch): computes a route
// from -> pass-by points -> to, one straight step per leg, measured with DistanceUtil, its duration
// from an assumed average driving speed. The listener is called on the main thread after the call
// returns; a place name that is not found gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	/** Assumed average driving speed in town, metres per second (30 km/h). */
	private static final double DRIVING_SPEED = 30 / 3.6;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
		listener = l;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		List<PlanNode> nodes = new ArrayList<PlanNode>();
		nodes.add(option.from);
		if (option.passBy != null) {
			nodes.addAll(option.passBy);
		}
		nodes.add(option.to);
		final DrivingRouteResult result = new DrivingRouteResult();
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		int total = 0;
		for (int i = 0; i + 1 < nodes.size(); i++) {
			LatLng a = nodes.get(i).resolve();
			LatLng b = nodes.get(i + 1).resolve();
			if (a == null || b == null) {
				steps = null;
				break;
			}
			int distance = (int) Math.round(DistanceUtil.getDistance(a, b));
			steps.add(new DrivingRouteLine.DrivingStep(new RouteNode(nodes.get(i).title()), nodes.get(i + 1).title(),
					distance, bearing(a, b)));
			total += distance;
		}
		if (steps != null) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.lines = Collections.singletonList(new DrivingRouteLine(steps, total, (int) Math.round(total / DRIVING_SPEED)));
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	/** Drops the listener: no result arrives after this. */
	public void destroy() {
		listener = null;
	}

	private static int bearing(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
	}
}
