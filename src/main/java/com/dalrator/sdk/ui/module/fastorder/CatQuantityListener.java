/*
 * Reacts to quantity changes on one cart row. It writes the button's count into the goods and
 * re-adds them to the shared ShoppingCart. It then notifies the adapter's CatListener and updates
 * the row's price text.
 */
package com.dalrator.sdk.ui.module.fastorder;

import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.PayListener;
import com.dalrator.sdk.pay.ShoppingCart;

class CatQuantityListener implements PayListener {
    private final FastOrderCatAdapter.CatViewHolder holder;
    private final Goods item;
    final FastOrderCatAdapter adapter;

    CatQuantityListener(FastOrderCatAdapter adapter,
            Goods item,
            FastOrderCatAdapter.CatViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onPaySuccess() {
        item.setGoodsNum(holder.addButton.getCount());
        ShoppingCart.instance.addToCart(item);
        if (adapter.listener != null) {
            adapter.listener.onCartUpdated();
        }
        holder.money.setText("¥ "
                + ShoppingCart.instance.itemTotal(item));
        // A count of zero triggers a full refresh so the adapter re-reads the cart contents.
        if (holder.addButton.getCount() == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPayFailure() {
        
    }
}
