/*
 * Opens the details of one order. When ClickGuard allows the tap, it stores the order at its
 * position in the owner's filtered list in the static UserOrderDetailsModule.selectedOrder. It
 * then logs that order's goods count and asks the owning module to load data.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.pay.OrderInfo;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;

class OrderDetailClickListener implements View.OnClickListener {
    final  OrderListModule.OrderListAdapter adapter;
    OrderDetailClickListener(OrderListModule.OrderListAdapter adapter, int position) { this.adapter = adapter; this.position = position; }

    /**
     * Index into filteredOrders captured when the row was bound; if that list is replaced before
     * the tap, it refers to whichever order now sits at that index.
     */
    private final int position;

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            UserOrderDetailsModule.selectedOrder = (OrderInfo) adapter.owner.filteredOrders.get(position);
            DebugLog.log("UserOrderDetailsModule", UserOrderDetailsModule.selectedOrder.getGoods().size() + "");
            // opens the order details module
            adapter.owner.loadData(null, null, "100000042", "", null);
        }
    }
}
