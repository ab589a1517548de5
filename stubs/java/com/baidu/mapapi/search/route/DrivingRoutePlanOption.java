// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.DrivingRoutePlanOption): start, end
// and pass-by points of a driving search.
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;
	List<PlanNode> passBy;

	public DrivingRoutePlanOption from(PlanNode node) {
		from = node;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode node) {
		to = node;
		return this;
	}

	public DrivingRoutePlanOption passBy(List<PlanNode> nodes) {
		passBy = nodes;
		return this;
	}
}
