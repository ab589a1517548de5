/*
 * Long-press handler for waterfall cells that only returns true, consuming the event so that no
 * click follows it.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.view.View;

class WaterfallViewHolderLongClickListener implements View.OnLongClickListener {

    final WaterfallAdapter adapter;

    WaterfallViewHolderLongClickListener(WaterfallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
