/*
 * Shows the entry's first item as a single marker on a map. The constructor inflates the container
 * and attaches EventLocationTouchListener. bindEntry resolves firstItem, adds the container and
 * chooses a map provider only when AppSettings.defaultMode is 0. showLocation builds the map view
 * lazily on the first onResumeRefresh, and later resume, pause and release calls are passed on to
 * it. Without a provider, mapPresenter stays null, so every resume calls showLocation again and
 * only logs.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.source.MapProvider;
import com.dalrator.sdk.ui.module.map.api.MapView2;
import com.dalrator.sdk.ui.module.map.impl.AyMapProvider;
import com.dalrator.sdk.ui.module.map.impl.MapItem;

import java.util.ArrayList;
import java.util.List;

public class EventLocationModule extends SpotliveModule {
    LinearLayout mapContainer;
    MapView2 mapPresenter;
    MapProvider mapFactory;

    @Override
    public void onRelease() {
        super.onRelease();
        viewList.add(mapContainer);
    }

    public EventLocationModule(final Context context) {
        super(context);
        mapContainer = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.event_location_module"), null);
        mapContainer.setOnTouchListener(new EventLocationTouchListener(this));
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        // Sets currentEntry directly instead of going through super.bindEntry; findItem needs it
        // set first.
        currentEntry = entry;
        clearMainBackground();
        firstItem = AppUtils.findItem(currentEntry.getItemId(), currentEntry.getParentId());
        listContainer.addView(mapContainer, fullParams);

        switch (AppSettings.defaultMode) {
            case 0:
                // The provider gets this module and the hosting context cast to FragmentActivity,
                // so the context must be one.
                AyMapProvider provider = new AyMapProvider(
                        ResourceIndex.lookupId(""), (FragmentActivity) context, this);
                mapFactory = provider;
                break;
            default:
                break;
        }
    }

    private void showLocation() {
        if (null == mapFactory) {
            DebugLog.log("EventLocationActivity", "fragmentInterface为空");
        } else {
            mapPresenter = mapFactory.getMapView();
            mapPresenter.init();

            String latStr = firstItem.getLatitude();
            String lngStr = firstItem.getLongitude();
            // Empty coordinates become 0 so that parsing does not fail on them; any other
            // non-numeric text still makes parseDouble throw NumberFormatException.
            latStr = "".equals(latStr) ? "0" : latStr;
            lngStr = "".equals(lngStr) ? "0" : lngStr;
            double latitude = Double.parseDouble(latStr);
            double longitude = Double.parseDouble(lngStr);
            String title = firstItem.getTitle();
            String address = AppUtils.getAddress(firstItem);

            MapItem mapItem = new MapItem();
            mapItem.setType("1");
            mapItem.setLatitude(latitude);
            mapItem.setLongitude(longitude);
            mapItem.setTitle(title);
            mapItem.setSubtitle(firstItem.getSubtitle());
            mapItem.setAddress(address);
            mapItem.setDescription(firstItem.getDescription());
            mapItem.setItemId(firstItem.getItemId());
            mapItem.setPhone(AppUtils.getPhone(firstItem));
            mapItem.setTime(firstItem.getTime());
            mapItem.setParentId(firstItem.getParentId());
            List<MapItem> list = new ArrayList<MapItem>();
            list.add(mapItem);

            // The items are set before showItems and refresh draw them, and the list always holds
            // just this one item.
            mapPresenter.setItems(list);
            mapPresenter.showItems();
            mapPresenter.refresh();
        }
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        // The first resume builds and fills the map; later resumes only resume it.
        if (null != mapPresenter) {
            mapPresenter.onResume();
        } else {
            showLocation();
        }
    }

    @Override
    public void onPauseSuspend() {
        super.onPauseSuspend();
        if (null != mapPresenter) {
            mapPresenter.onPause();
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        if (null != mapPresenter) {
            // Only a map view that showLocation has already built is destroyed.
            mapPresenter.onDestroy();
        }
    }
}
