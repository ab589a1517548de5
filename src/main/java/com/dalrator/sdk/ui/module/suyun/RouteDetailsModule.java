/*
 * Shows the title and address list of the static currentRoute. bindEntry sets the page title,
 * inflates the layout into listContainer and binds an AddressListAdapter to the route's addresses.
 * currentRoute must be assigned before bindEntry.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class RouteDetailsModule extends SpotliveModule {
    LinearLayout layout;

    ListView listView;

    TextView titleView;

    /**
     * Static and shared across instances. It must be non-null when initViews runs, or both the
     * title and address lookups throw.
     */
    public static SuyunRoute currentRoute;

    AddressListAdapter adapter;

    public RouteDetailsModule(Context context) {
        super(context);
    }

    @Override
    public void bindEntry(EngineEvent param) {
        setTitle3("查看路线详情");

        initViews();
    }

    private void initViews() {
        // The layout root must be a LinearLayout. The title and list views are looked up inside
        // it.
        layout = (LinearLayout) View.inflate(context, ResourceIndex
                .lookupId("R.layout.suyun_route_details"), null);

        listContainer.addView(layout, fullParams);

        titleView = (TextView) findChildView(layout, ResourceIndex
                .lookupId("R.id.suyun_route_details_title"));

        titleView.setText(currentRoute.routeTitle);
        // The title is one size smaller than the list page size, for example 15 for a listPageSize
        // of 16.
        titleView.setTextSize(AppSettings.listPageSize - 1);
        titleView.setTextColor(AppSettings.textColor);

        listView = (ListView) findChildView(layout, ResourceIndex
                .lookupId("R.id.suyun_route_details_list"));

        adapter = new AddressListAdapter(context);
        // The adapter shows the route's address list as stored, without copying it.
        adapter.setAddresses(currentRoute.getRoute());
        listView.setAdapter(adapter);
    }
}
