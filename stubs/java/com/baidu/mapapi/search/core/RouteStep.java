// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.RouteStep): one step of a route.
package com.baidu.mapapi.search.core;

public class RouteStep {
	private final int distance;

	protected RouteStep(int distance) {
		this.distance = distance;
	}

	/** Length of the step in metres. */
	public int getDistance() {
		return distance;
	}
}
