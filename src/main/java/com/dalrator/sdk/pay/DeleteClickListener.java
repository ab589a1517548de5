/*
 * Deletes every currently selected item from the cart when the delete button is clicked and
 * ClickGuard allows the click, then empties the selection.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DeleteClickListener implements View.OnClickListener {
    final ShoppingCartModule cart;

    DeleteClickListener(ShoppingCartModule cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            cart.removeItems(cart.selectedItems);
            cart.selectedItems.clear();
        }
    }
}
