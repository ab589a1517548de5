package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;

/**
 * Opens or closes the cart panel.
 */
class FastOrderCartButtonListener implements View.OnClickListener {
    final FastOrderModule module;

    FastOrderCartButtonListener(FastOrderModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        module.catAdapter.notifyDataSetChanged();
        module.toggleCatList();
    }
}
