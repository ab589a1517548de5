// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSearch): searches the stand-in's
// place table (search.core.Places) by keyword and city, 10 places a page, and calls the listener
// on the main thread after the call returns.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
	private static final int PAGE_SIZE = 10;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
		listener = l;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = Places.search(option.city, option.keyword);
		int start = option.pageNum * PAGE_SIZE;
		final PoiResult result = new PoiResult();
		if (start < found.size()) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.pois = found.subList(start, Math.min(found.size(), start + PAGE_SIZE));
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** Drops the listener: no result arrives after this. */
	public void destroy() {
		listener = null;
	}
}
