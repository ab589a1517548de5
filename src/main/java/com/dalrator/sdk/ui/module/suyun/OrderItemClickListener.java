/*
 * Opens the detail page for one order row. When ClickGuard allows the click, it puts the adapter's
 * order at the captured position into the static OrderDetailsModule2.currentOrder, then opens the
 * page by a fixed item id.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class OrderItemClickListener implements View.OnClickListener {

	private final int position;
	final OrderListAdapter adapter;

	OrderItemClickListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			OrderDetailsModule2.currentOrder = (TransportOrder) adapter.orders.get(position);
			AppUtils.openItemActivity(null, null, 100000061, "", null, EngineCore.prefs, adapter.context);
		}
	}

}
