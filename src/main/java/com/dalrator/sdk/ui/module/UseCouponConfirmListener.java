/*
 * Handles the positive button of the use dialog. After a guarded click it closes the dialog and
 * starts a UseCouponTask on the module for the captured coupon.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.user.Coupon;

class UseCouponConfirmListener implements DialogInterface.OnClickListener {
    final CouponListModule owner;
    private final Coupon coupon;

    UseCouponConfirmListener(CouponListModule module, Coupon coupon) {
        owner = module;
        this.coupon = coupon;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.isClickAllowed()) {
            dialog.dismiss();
            // Written as owner.new because UseCouponTask is an inner class and needs a module
            // instance.
            owner.new UseCouponTask(coupon).execute(new String[0]);
        }
    }
}
