/*
 * A long-click handler for goods cards. It returns true, which tells Android the long press was
 * handled, so no further handling of it runs.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class GoodsLongClickListener implements View.OnLongClickListener {

    final GoodsAdapter adapter;

    GoodsLongClickListener(GoodsAdapter goodsAdapter) {
        adapter = goodsAdapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
