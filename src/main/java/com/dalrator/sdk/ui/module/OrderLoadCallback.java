/*
 * Receives the outcome of the order fetch. On success it parses the response into the static
 * allOrders. In both cases it refilters the list for the current selectedStatus, so after a
 * failure the orders already held are shown again.
 */
package com.dalrator.sdk.ui.module;

import com.dalrator.sdk.pay.OrderInfo;
import com.dalrator.sdk.ui.module.task.FetchTask;

class OrderLoadCallback implements FetchTask.Callback {
    final  OrderListModule module;
    OrderLoadCallback(OrderListModule module) { this.module = module; }

    @Override
    public void onSuccess(String rs) {

        OrderListModule.allOrders.clear();
        OrderListModule.allOrders = OrderInfo.parseOrders(rs);
        module.reloadList(OrderListModule.selectedStatus);

    }

    @Override
    public void onFailure() {
        module.reloadList(OrderListModule.selectedStatus);

    }
}
