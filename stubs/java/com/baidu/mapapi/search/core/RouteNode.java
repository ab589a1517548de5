// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.RouteNode): a named point of a route.
package com.baidu.mapapi.search.core;

public class RouteNode {
	private final String title;

	public RouteNode(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
