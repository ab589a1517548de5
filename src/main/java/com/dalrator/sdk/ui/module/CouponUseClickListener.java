/*
 * Keeps a row position and, on a guarded click, opens the module's use-confirmation dialog. The
 * coupon is read from displayedList at the moment of the click.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CouponUseClickListener implements View.OnClickListener {
    final CouponListModule.CouponListAdapter owner;
    private final int position;
    CouponUseClickListener(CouponListModule.CouponListAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            owner.module.showUseDialog(owner.module.displayedList.get(position));
        }
    }
}
