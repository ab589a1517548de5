// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.PlanNode): a route point given by
// coordinates, or by a place name looked up in the stand-in's place table (Places).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class PlanNode {
	private final String city;
	private final String name;
	private final LatLng location;

	private PlanNode(String city, String name, LatLng location) {
		this.city = city;
		this.name = name;
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(null, null, location);
	}

	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		return new PlanNode(city, place, null);
	}

	/** The node's coordinates, or null when its place name is not found. */
	LatLng resolve() {
		if (location != null) {
			return location;
		}
		List<PoiInfo> found = Places.search(city, name);
		for (PoiInfo info : found) {
			if (info.name.equals(name.trim())) {
				return info.location;
			}
		}
		return found.isEmpty() ? null : found.get(0).location;
	}

	String title() {
		return name != null ? name : String.format("%.5f,%.5f", location.latitude, location.longitude);
	}
}
