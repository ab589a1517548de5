/*
 * Feeds a list of TransportOrder objects to a ListView, one card per order with amount, pay state,
 * vehicle type, order time and a nested list of route addresses. getView reuses rows through a
 * ViewHolder kept in the view tag, binds the texts again on every call and attaches a new
 * OrderItemClickListener for that position. setOrders must be called before the list asks for a
 * count, since orders starts null.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	Context context;
	List orders;
	/**
	 * Card text is three sizes below the shared list page size.
	 */
	int textSize = AppSettings.listPageSize - 3;

	public OrderListAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setOrders(List orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int arg0) {
		return orders.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	class ViewHolder {
		TextView amountView;
		TextView payStateView;
		TextView useTimeView;
		TextView orderTimeView;
		AyListView routeList;
		AddressListAdapter routeAdapter;
	}

	@Override
	public View getView(int position, View v, ViewGroup g) {
		ViewHolder holder;
		// Inflating and styling happen only for a new row; recycled rows keep their styling and
		// their nested adapter from the tag.
		if (v == null) {
			holder = new ViewHolder();
			v = View.inflate(context, ResourceIndex.lookupId("R.layout.suyun_orderlist_item"), null);
			holder.amountView = (TextView) v.findViewById(ResourceIndex.lookupId("R.id.suyun_order_item_allmoney"));
			holder.payStateView = (TextView) v.findViewById(ResourceIndex.lookupId("R.id.suyun_order_item_paystate"));
			holder.useTimeView = (TextView) v.findViewById(ResourceIndex.lookupId("R.id.suyun_order_item_use_time"));
			holder.orderTimeView = (TextView) v.findViewById(ResourceIndex.lookupId("R.id.suyun_order_item_create_time"));
			holder.routeList = (AyListView) v.findViewById(ResourceIndex.lookupId("R.id.suyun_order_item_route"));

			holder.amountView.setTextSize(textSize);
			holder.payStateView.setTextSize(textSize);
			holder.useTimeView.setTextSize(textSize);
			holder.orderTimeView.setTextSize(textSize);

			holder.amountView.setTextColor(AppSettings.textColorGray);
			holder.payStateView.setTextColor(ThemeColors.colorRed);
			holder.useTimeView.setTextColor(AppSettings.textColorGray);
			holder.orderTimeView.setTextColor(AppSettings.textColorGray);

			// Each row owns one nested AddressListAdapter, created with setShowPassBy(false) and
			// reused whenever the row is recycled.
			holder.routeAdapter = new AddressListAdapter(context);
			holder.routeAdapter.setShowPassBy(false);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		TransportOrder order = (TransportOrder) orders.get(position);
		holder.amountView.setText("订单金额: " + order.getAmount());
		// The pay state text is fixed and not taken from the order.
		holder.payStateView.setText("未支付");
		holder.useTimeView.setText("用车方式: " + order.getVehicleType());
		holder.orderTimeView.setText("下单时间: " + order.getOrderTime());
		// The nested adapter is refilled with this order's route and set again, so the nested list
		// rebinds when a recycled row shows a different order.
		holder.routeAdapter.setAddresses(order.getRoute().getRoute());
		holder.routeList.setAdapter(holder.routeAdapter);

		// A new listener on each bind keeps the click tied to this position, since a recycled view
		// may have shown another position before.
		v.setOnClickListener(new OrderItemClickListener(this, position));
		return v;
	}

}
