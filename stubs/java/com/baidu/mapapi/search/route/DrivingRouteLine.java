// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.DrivingRouteLine): a driving route
// and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	DrivingRouteLine(List<DrivingStep> steps, int distance, int duration) {
		super(steps, distance, duration);
	}

	public static class DrivingStep extends RouteStep {
		private final RouteNode entrance;
		private final String exitTitle;
		private final int direction;

		DrivingStep(RouteNode entrance, String exitTitle, int distance, int direction) {
			super(distance);
			this.entrance = entrance;
			this.exitTitle = exitTitle;
			this.direction = direction;
		}

		public String getInstructions() {
			return "从" + entrance.getTitle() + "行驶" + getDistance() + "米到达" + exitTitle;
		}

		/** Compass bearing in degrees (0 = north) from the step's entrance to its exit. */
		public int getDirection() {
			return direction;
		}

		/** The SDK's own spelling "Entrace" is kept. */
		public RouteNode getEntrace() {
			return entrance;
		}

		public String getEntraceInstructions() {
			return "从" + entrance.getTitle() + "出发";
		}
	}
}
