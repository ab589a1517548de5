/*
 * Shows a module page listing transport orders, filled with two hard-coded sample orders. The
 * constructor builds the ListView with a faint gray divider. bindEntry sets the page title from
 * the entry's item, loads the samples and hooks an OrderListAdapter to the same orders list.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import java.util.ArrayList;
import java.util.List;

public class OrderListModule extends SpotliveModule {

	public OrderListModule(Context context) {
		super(context);
		listView14 = new ListView(context);
		// Divider height comes from AppUtils.scaleByScreen with a base value of 16.
		int divideHeight = (int) AppUtils.scaleByScreen(16, 0, 0);
		Drawable d = new ColorDrawable(0xFF888888);
		// An alpha of 25 out of 255 leaves the gray divider about 10% opaque.
		d.setAlpha(25);
		listView14.setDivider(d);
		listView14.setDividerHeight(divideHeight);
	}

	@Override
	public void bindEntry(EngineEvent e) {
		currentEntry = e;
		firstItem = AppUtils.findItem(currentEntry.getItemId(), currentEntry.getParentId());
		// The title is only set when the entry's item is found; otherwise the page keeps its
		// title.
		if (firstItem != null) {
			setTitle3(firstItem.getTitle());
		}

		// Samples are loaded before the adapter is made, so the first layout already has rows.
		loadSampleOrders();
		listContainer.addView(listView14, fullParams);
		adapter = new OrderListAdapter(this.context);
		adapter.setOrders(orders);
		listView14.setAdapter(adapter);
	}

	ListView listView14;
	OrderListAdapter adapter;
	List orders;

	/**
	 * Creates the list on first call and keeps it, then appends two orders that differ only in
	 * vehicle type, each with its own three-address route.
	 */
	private void loadSampleOrders() {
		if (orders == null) {
			orders = new ArrayList();
		}
		TransportOrder order = new TransportOrder();
		// Fares are set directly on the public fields; amount 120 and service fee 30 are stored
		// separately and not computed from them.
		order.distanceFare = 5;
		order.baseFare = 35;
		order.timeFare = 3;

		order.setVehicleType("宝马");
		order.setUseTime("2015年04月28日 15:00");
		order.setCargo("货不多");
		order.setOrderTime("2015年04月27日 15:45");
		order.setAmount(120);
		order.setServiceFee(30);
		order.setNeedsReceipt(true);
		order.setNeedsMoving(true);
		order.setState(1);
		order.setPayMode(1);

		SuyunRoute route = new SuyunRoute();
		route.routeTitle = "周一路线";
		route.timeTag = "1234567827";
		List addresses = new ArrayList();
		SuyunAddress address1 = new SuyunAddress();
		address1.address = "建材城东一里";
		address1.name = "王小明";
		address1.phone = "13800000000";
		SuyunAddress address2 = new SuyunAddress();
		address2.address = "西三旗";
		address2.name = "王小明";
		address2.phone = "13800000000";
		SuyunAddress address3 = new SuyunAddress();
		address3.address = "金泉广场";
		address3.name = "王小明";
		address3.phone = "13800000000";

		addresses.add(address1);
		addresses.add(address2);
		addresses.add(address3);
		route.setRoute(addresses);

		order.setRoute(route);
		orders.add(order);

		// The second order reuses the local variables but gets new route, list and address
		// objects, so the two orders share no mutable data.
		order = new TransportOrder();
		order.distanceFare = 5;
		order.baseFare = 35;
		order.timeFare = 3;

		order.setVehicleType("奔驰");
		order.setUseTime("2015年04月28日 15:00");
		order.setCargo("货不多");
		order.setOrderTime("2015年04月27日 15:45");
		order.setAmount(120);
		order.setServiceFee(30);
		order.setNeedsReceipt(true);
		order.setNeedsMoving(true);
		order.setState(1);
		order.setPayMode(1);

		route = new SuyunRoute();
		route.routeTitle = "周一路线";
		route.timeTag = "1234567827";
		addresses = new ArrayList();
		address1 = new SuyunAddress();
		address1.address = "建材城东一里";
		address1.name = "王小明";
		address1.phone = "13800000000";
		address2 = new SuyunAddress();
		address2.address = "西三旗";
		address2.name = "王小明";
		address2.phone = "13800000000";
		address3 = new SuyunAddress();
		address3.address = "金泉广场";
		address3.name = "王小明";
		address3.phone = "13800000000";

		addresses.add(address1);
		addresses.add(address2);
		addresses.add(address3);
		route.setRoute(addresses);
		order.setRoute(route);
		orders.add(order);
	}
}
