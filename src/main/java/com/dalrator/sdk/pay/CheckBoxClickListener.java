/*
 * Toggles one item's selection when its check box is clicked, keeping the item's isCheck flag and
 * the module's selectedItems list in step. Unchecking also clears the check-all state. The total
 * is then recomputed from the selection, the cart is saved and a totals refresh is posted.
 */
package com.dalrator.sdk.pay;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final ShoppingCartModule.CartAdapter adapter;
    private final Goods item;

    CheckBoxClickListener(ShoppingCartModule.CartAdapter adapter, Goods item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.isCheck) {
            item.isCheck = false;
            if (adapter.owner.allChecked) {
                adapter.owner.checkAllButton
                        .setLabel("");
                adapter.owner.allChecked = false;
            }
            adapter.owner.selectedItems.remove(item);
        } else {
            item.isCheck = true;
            adapter.owner.selectedItems.add(item);
        }
        adapter.owner.totalAmount = ShoppingCart.instance
                .totalWithFreight(adapter.owner.selectedItems);
        ShoppingCart.saveCart();
        adapter.owner.requestRefresh();
    }
}
