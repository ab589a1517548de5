/*
 * Turns a tapped search result into a JSON string holding its name, longitude and latitude. It
 * passes that string back through returnResult under "address_from", then closes the screen.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final PoiSearchActivity activity;

    PoiItemClickListener(PoiSearchActivity activity2) {
        this.activity = activity2;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        // index must fall inside results; the POI result listener replaces results and the
        // adapter's items together.
        PoiInfo info = (PoiInfo) this.activity.results.get(index);
        JSONObject obj = new JSONObject();
        try {
            obj.put("addressKey", info.name);
            obj.put("lonKey", info.location.longitude);
            obj.put("latKey", info.location.latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.activity.returnResult("address_from", obj.toString());
        this.activity.finish();
    }
}
