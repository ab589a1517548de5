package com.dalrator.sdk.ui.module.map.impl;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.map.api.MapView2;
import com.dalrator.sdk.ui.module.source.MapProvider;

/**
 * Gives a module its map: the map goes into the module's view with the given id, or into its
 * list container when the module has no such view.
 */
public class AyMapProvider implements MapProvider {
    private final int containerId;
    private final FragmentActivity activity;
    private final SpotliveModule module;
    private MapView2 mapView;

    public AyMapProvider(int containerId, FragmentActivity activity, SpotliveModule module) {
        this.containerId = containerId;
        this.activity = activity;
        this.module = module;
    }

    @Override
    public MapView2 getMapView() {
        if (mapView == null) {
            ViewGroup container = (ViewGroup) module.findViewById(containerId);
            mapView = new MapView2(activity, container != null ? container : module.listContainer);
        }
        return mapView;
    }
}
