package com.dalrator.sdk.ui.module.map.api;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.map.impl.MapItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map controller of a module: puts a Baidu map into the module's container and shows one marker
 * per MapItem. The lifecycle calls are forwarded to the map view.
 */
public class MapView2 {
    private final Context context;
    private final ViewGroup container;
    private MapView mapView;
    private List<MapItem> items = new ArrayList<MapItem>();

    public MapView2(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /** Creates the map view once; later calls keep it. */
    public void init() {
        if (mapView == null) {
            mapView = new MapView(context);
            container.addView(mapView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void onCreate() {
        init();
    }

    /** Baidu's map view has no start step. */
    public void onStart() {
    }

    public void onLoad() {
        refresh();
    }

    public void setItems(List<MapItem> items) {
        this.items = items;
        refresh();
    }

    public void setMarkers(List<MapItem> items) {
        setItems(items);
    }

    public void showItems() {
        refresh();
    }

    public void show() {
        showItems();
    }

    /** Draws the markers again from the current items. */
    public void refresh() {
        if (mapView == null) {
            return;
        }
        BaiduMap map = mapView.getMap();
        map.clear();
        for (MapItem item : items) {
            map.addOverlay(new MarkerOptions().position(new LatLng(item.getLatitude(), item.getLongitude()))
                    .title(item.getTitle())
                    .icon(BitmapDescriptorFactory.fromResource(ResourceIndex.lookupId("R.drawable.pingjia_map_icon"))));
        }
    }

    public void onResume() {
        if (mapView != null) mapView.onResume();
    }

    public void onPause() {
        if (mapView != null) mapView.onPause();
    }

    public void onDestroy() {
        if (mapView != null) mapView.onDestroy();
    }

    /** Takes the map view out of the container. */
    public void release() {
        if (mapView != null) {
            container.removeView(mapView);
            mapView = null;
        }
    }
}
