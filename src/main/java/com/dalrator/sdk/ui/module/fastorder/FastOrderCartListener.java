/*
 * After a cart-row change, refreshes the section list's counts and the total, and closes the cart
 * list once the cart is empty.
 */
package com.dalrator.sdk.ui.module.fastorder;

import com.dalrator.sdk.pay.ShoppingCart;

class FastOrderCartListener implements FastOrderModule.CatListener {

    final FastOrderModule module;

    FastOrderCartListener(FastOrderModule module) {
        this.module = module;
    }

    @Override
    public void onCartUpdated() {
        module.sectionAdapter.refreshCartCounts();
        module.refreshTotal();
        if (ShoppingCart.instance.getCartItems().size() == 0) {
            module.hideCatList();
        }
    }
}
