/*
 * Empties the shared cart, then refreshes the cart list, badge, section counts and total, and
 * closes the cart list; clearing comes first so every refresh reads the empty cart.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;

import com.dalrator.sdk.pay.ShoppingCart;

class FastOrderClearListener implements View.OnClickListener {

    final FastOrderModule module;

    FastOrderClearListener(FastOrderModule module) {
        this.module = module;
    }

    public void onClick(View view) {
        ShoppingCart.instance.clearCart();
        module.catAdapter.notifyDataSetChanged();
        module.cartButton.refreshBadge();
        module.sectionAdapter.refreshCartCounts();
        module.refreshTotal();
        module.hideCatList();
    }

}
