/*
 * Turns refresh requests into screen updates: a message with what 0 makes the owning cart module
 * recompute and redraw its totals, and any other value is ignored.
 */
package com.dalrator.sdk.pay;

import android.os.Handler;
import android.os.Message;

class CartRefreshHandler extends Handler {
    final ShoppingCartModule cart;

    CartRefreshHandler(ShoppingCartModule cart) {
        this.cart = cart;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                cart.refreshTotals();
                break;

            default:
                break;
        }
    }
}
