/*
 * Forwards a click on a card to the adapter's ItemClickListener. It passes the card view and the
 * position the holder has at click time.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class GoodsViewHolderClickListener implements View.OnClickListener {
    final GoodsAdapter adapter;
    private final GoodsAdapter.GoodsViewHolder holder;

    GoodsViewHolderClickListener(GoodsAdapter goodsAdapter, GoodsAdapter.GoodsViewHolder goodsViewHolder) {
        adapter = goodsAdapter;
        holder = goodsViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the click happens, so it reflects any insertions since the
        // card was bound.
        int pos = holder.getAdapterPosition();
        adapter.itemClickListener.onItemClick(holder.itemView, pos);
    }
}
