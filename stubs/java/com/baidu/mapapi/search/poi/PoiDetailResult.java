// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiDetailResult): a place's details.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	/** The stand-in makes no detail searches, so there is no address. */
	public String getAddress() {
		return null;
	}
}
