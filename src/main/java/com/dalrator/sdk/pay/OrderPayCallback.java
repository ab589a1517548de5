/*
 * Handles the response of an order submission. The result string is parsed as JSON, and when it
 * carries an orderNumber a payment is started on the activity at the top of ActivityStack, using
 * the cart summary text and the total amount. A result without orderNumber does nothing, malformed
 * JSON is only printed, and a failed submission is only logged.
 */
package com.dalrator.sdk.pay;

import android.app.Activity;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.business.OrderSubmitTask.OrderSubmitCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayCallback implements OrderSubmitCallback {
    final ShoppingCart cartManager;
    private final StringBuffer cartSummary;

    OrderPayCallback(ShoppingCart cartManager, StringBuffer cartSummary) {
        this.cartManager = cartManager;
        this.cartSummary = cartSummary;

    }

    @Override
    public void onSuccess(String result, double totalAmount) {
        DebugLog.log("", result);
        JSONObject obj;
        try {
            obj = new JSONObject(result);

            if (obj.has("orderNumber")) {
                String orderNumber = obj
                        .getString("orderNumber");
                // 处理支付
                new AlipayPayment(
                        (Activity) ActivityStack.peekTop()
                                .get(), orderNumber,
                        cartSummary.toString(), true).pay(totalAmount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailed() {
        DebugLog.log("", "onFailed");
    }
}
