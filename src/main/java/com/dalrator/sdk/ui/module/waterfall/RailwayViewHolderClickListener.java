/*
 * Forwards a click on a railway cell to the adapter's callback. It reads the holder's adapter
 * position at click time, so a cell moved by inserts since binding reports its current position.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.view.View;

class RailwayViewHolderClickListener implements View.OnClickListener {

    final RailwayWaterfallAdapter adapter;
    private final RailwayWaterfallAdapter.RailwayViewHolder holder;

    RailwayViewHolderClickListener(RailwayWaterfallAdapter adapter, RailwayWaterfallAdapter.RailwayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        adapter.listener.onItemClick(holder.itemView, position);
    }
}
