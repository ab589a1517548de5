/*
 * Screen module for creating a route or editing one, where a route is an ordered list of
 * SuyunAddress entries. If the static editingRoute is non-null at construction, its addresses seed
 * the list. Otherwise two blank entries do. bindEntry picks the title and builds the view,
 * attaching the adapter and the add, save, tap and long-press listeners. Those listeners all act
 * on the shared addresses list and selectedIndex. onEmptyHint parses a JSON address and copies its
 * fields into the entry at selectedIndex. releaseResources clears editingRoute so the next
 * instance starts as a new route.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.EditText_Login;

import java.util.ArrayList;
import java.util.List;

public class RouteEditModule extends SpotliveModule {
    LinearLayout rootView;

    EditText_Login descEdit;
    AyListView addressList;
    AyButton addButton;
    AyButton saveButton;
    AddressListAdapter adapter;
    /**
     * Row last tapped. RouteItemClickListener2 sets it, and onEmptyHint reads it to choose which
     * entry receives the parsed address.
     */
    int selectedIndex = 0;

    /**
     * Two below the list page size, so 16 gives 14. The description field and both buttons use it.
     */
    int textSize = AppSettings.listPageSize - 2;
    /**
     * Static, so it outlives a single module. Null means new-route mode; releaseResources resets
     * it.
     */
    public static SuyunRoute editingRoute;

    /**
     * Raw list of SuyunAddress objects, cast on each read. The listener classes also read and
     * modify it.
     */
    List addresses = new ArrayList();

    public RouteEditModule(Context context) {
        super(context);
        if(editingRoute != null){
            // Adds each entry into this module's own list, so adding or removing rows changes this
            // list rather than the object returned by getRoute.
            for (SuyunAddress address : editingRoute.getRoute()) {
                addresses.add(address);
            }
        }else{
            // A new route starts with two blank addresses, the count RouteItemLongClickListener
            // will not delete below.
            SuyunAddress address1 = new SuyunAddress();
            address1.address = "";

            SuyunAddress address2 = new SuyunAddress();
            address2.address = "";

            addresses.add(address1);
            addresses.add(address2);
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Reset so a later module instance starts in new-route mode.
        editingRoute = null;
    }

    @Override
    public void bindEntry(EngineEvent engineEvent) {
        // The title differs between new-route and edit mode.
        if(editingRoute == null){
            setTitle3("\u65b0\u589e\u5e38\u7528\u8def\u7ebf");
        }else{
            setTitle3("\u4fee\u6539\u5f53\u524d\u8def\u7ebf");
        }
        buildView();
    }

    @Override
    public void onEmptyHint(String s) {
        super.onEmptyHint(s);
        DebugLog.log("ActivityResult","imagePath=>" + s);
        // The parsed object supplies only the five fields copied below; the existing entry object
        // stays in the list.
        SuyunAddress suyunAddress = SuyunAddress.fromJson(s);

        ((SuyunAddress)addresses.get(selectedIndex)).address = suyunAddress.address;
        ((SuyunAddress)addresses.get(selectedIndex)).name = suyunAddress.name;
        ((SuyunAddress)addresses.get(selectedIndex)).phone = suyunAddress.phone;
        ((SuyunAddress)addresses.get(selectedIndex)).lat = suyunAddress.lat;
        ((SuyunAddress)addresses.get(selectedIndex)).lon = suyunAddress.lon;
        // Rebinding and notifying makes the edited row show its new address.
        adapter.setAddresses(addresses);
        adapter.notifyDataSetChanged();
    }

    private void buildView(){
        // Inflates the layout and attaches it to the inherited listContainer at full size.
        rootView = (LinearLayout)View.inflate(context, ResourceIndex.lookupId("R.layout.suyun_edit_route"),null);
        listContainer.addView(rootView, fullParams);

        descEdit = (EditText_Login)findChildView(rootView,ResourceIndex.lookupId("R.id.suyun_edit_desc"));
        addressList = (AyListView)findChildView(rootView,ResourceIndex.lookupId("R.id.suyun_edit_list"));
        addButton = (AyButton)findChildView(rootView,ResourceIndex.lookupId("R.id.suyun_edit_add"));
        saveButton = (AyButton)findChildView(rootView,ResourceIndex.lookupId("R.id.suyun_edit_save"));

        descEdit.setTextSize(textSize);
        addButton.setButtonTextSize(textSize);
        saveButton.setButtonTextSize(textSize);

        // The description is prefilled only in edit mode.
        if(editingRoute != null) descEdit.setText(editingRoute.routeTitle);

        addButton.setButtonText("\u6dfb\u52a0\u4e0b\u4e00\u4e2a\u76ee\u7684\u5730");
        saveButton.setButtonText("");

        addButton.setOnClickListener(new AddAddressClickListener(this));

        saveButton.setOnClickListener(new SaveRouteClickListener(this));

        // The adapter is created only here, so onEmptyHint and addEmptyAddress need bindEntry to
        // have run first.
        adapter = new AddressListAdapter(context);
        adapter.setAddresses(addresses);
        addressList.setAdapter(adapter);

        addressList.setOnItemClickListener(new RouteItemClickListener2(this));
        addressList.setOnItemLongClickListener(new RouteItemLongClickListener(this));
    }

    /**
     * Appends a blank entry, which SaveRouteClickListener rejects until it is filled in.
     */
    final void addEmptyAddress(){
        SuyunAddress newaddress = new SuyunAddress();
        newaddress.address = "";
        addresses.add(newaddress);

        adapter.setAddresses(addresses);
        adapter.notifyDataSetChanged();
    }
}
