/*
 * Toggles an item's selection when its whole row is clicked. It does the same bookkeeping as the
 * check box listener: it updates isCheck, selectedItems and the check-all flag, recomputes the
 * total, saves the cart and posts a refresh.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.ui.module.base.ModuleViews;

class ItemClickListener implements View.OnClickListener {
    final ShoppingCartModule.CartAdapter adapter;
    private final Goods item;
    private final ModuleViews holder;

    ItemClickListener(ShoppingCartModule.CartAdapter adapter, Goods item, ModuleViews holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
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
        // A row click leaves the check box itself untouched, so the box is set by hand to match
        // the new isCheck state.
        holder.agreeCheckBox
                .setChecked(item.isCheck);
        ShoppingCart.saveCart();
        adapter.owner.requestRefresh();
    }
}
