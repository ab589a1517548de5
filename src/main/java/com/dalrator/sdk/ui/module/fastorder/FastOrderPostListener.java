package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;

/**
 * "选好了": goes on to the order check page (type 100000036) with the cart.
 */
class FastOrderPostListener implements View.OnClickListener {
    final FastOrderModule module;

    FastOrderPostListener(FastOrderModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        module.loadData(null, null, "100000036", "", null);
    }
}
