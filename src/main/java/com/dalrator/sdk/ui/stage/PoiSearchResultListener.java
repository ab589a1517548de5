package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.tools.DebugLog;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

class PoiSearchResultListener implements OnGetPoiSearchResultListener {
    final PoiSearchActivity activity;

    PoiSearchResultListener(PoiSearchActivity activity2) {
        this.activity = activity2;
    }

    public void onGetPoiResult(PoiResult poiResult) {
        // results is replaced only together with the adapter's items. An empty or null reply leaves
        // both holding their earlier data.
        if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() != 0) {
            this.activity.results = poiResult.getAllPoi();
            this.activity.resultAdapter.setItems(this.activity.results);
            this.activity.resultAdapter.notifyDataSetChanged();
        }
    }

    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Detail results are only logged.
        DebugLog.log("onGetPoiDetailResult", poiDetailResult.getAddress());
    }
}
