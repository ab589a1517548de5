/*
 * Long-press handler for railway cells that only returns true, consuming the event so that no
 * click follows the long press.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.view.View;

class RailwayViewHolderLongClickListener implements View.OnLongClickListener {

    final RailwayWaterfallAdapter adapter;

    RailwayViewHolderLongClickListener(RailwayWaterfallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
