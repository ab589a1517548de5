/*
 * Reacts to quantity changes from a row's number button through the PayListener callbacks.
 * onPaySuccess reads the new count and rewrites the row's line total and tax text. It then stores
 * the count on the cart entry and saves the cart. onPayFailure recomputes the module total from
 * the selection and posts a totals refresh.
 */
package com.dalrator.sdk.pay;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ui.module.base.ModuleViews;

class NumberChangeListener implements PayListener {
    final ShoppingCartModule.CartAdapter adapter;
    private final ModuleViews holder;
    private final Goods item;
    private final int position;

    NumberChangeListener(ShoppingCartModule.CartAdapter adapter, ModuleViews holder, Goods item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onPaySuccess() {
        int num = holder.numberButton.getCount();
        double item_price = AppUtils.parseDecimal(item
                .getGoodsPrice());
        holder.summaryText
                .setText(AppUtils.parseDecimal(item_price * num
                        + "")
                        + "");
        // Writes the count to the cart list entry at the position captured when the row was bound.
        Goods bIt = (Goods) adapter.owner.cartItems
                .get(position);
        bIt.setGoodsNum(num);
        holder.footerText
                .setText(ShoppingCart.instance
                        .taxOfItem(item)
                        + "");

        ShoppingCart.saveCart();
    }

    @Override
    public void onPayFailure() {
        adapter.owner.totalAmount = 0;
        adapter.owner.totalAmount = ShoppingCart.instance
                .totalWithFreight(adapter.owner.selectedItems);
        adapter.owner.requestRefresh();
    }

}
