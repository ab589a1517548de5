/*
 * Runs a POI keyword search in the city fixed to 北京 (Beijing), using the search box text and
 * asking for the first page, page 0.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.view.AyEditText;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;

class PoiSearchTextListener implements AyEditText.OnTextSearchListener {
    final PoiSearchActivity activity;

    PoiSearchTextListener(PoiSearchActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onSearch() {
        // The keyword is passed as typed, without trimming.
        this.activity.poiSearch.searchInCity(new PoiCitySearchOption().city("北京").keyword(this.activity.searchEdit.getText().toString()).pageNum(0));
    }
}
