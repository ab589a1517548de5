// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.RouteLine): a route's steps, length
// (metres) and duration (seconds).
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps;
	private final int distance;
	private final int duration;

	protected RouteLine(List<T> steps, int distance, int duration) {
		this.steps = steps;
		this.distance = distance;
		this.duration = duration;
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
