/*
 * Forwards a click on a waterfall cell to the adapter's callback. It reads the holder's adapter
 * position at click time, so a cell moved by inserts since binding reports its current position.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.view.View;

class WaterfallViewHolderClickListener implements View.OnClickListener {

    final WaterfallAdapter adapter;
    private final WaterfallAdapter.WaterfallViewHolder holder;

    WaterfallViewHolderClickListener(WaterfallAdapter adapter, WaterfallAdapter.WaterfallViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
