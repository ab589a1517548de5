/*
 * Switches the whole cart between all selected and none selected when the check-all button is
 * clicked, flipping the module's allChecked flag each time. An empty cart is ignored, so the flag
 * stays as it was.
 */
package com.dalrator.sdk.pay;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {
    final ShoppingCartModule cart;

    CheckAllClickListener(ShoppingCartModule cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        int size = ShoppingCart.instance.getCartItems().size();
        if (size == 0) {
            return;
        }
        if (cart.allChecked == false) {// 全选
            cart.adapter.selectAll();
            cart.checkAllButton.setLabel("");
            cart.allChecked = true;
        } else {// 全不选
            cart.adapter.deselectAll();
            cart.checkAllButton.setLabel("");
            cart.allChecked = false;
        }
    }
}
