/*
 * Handles the negative button of the coupon-use dialog. When ClickGuard allows the click, it
 * closes the dialog and does nothing else.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CouponListModule owner;

    CancelDialogListener(CouponListModule module) {
        owner = module;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.isClickAllowed()) {
            dialog.dismiss();
        }
    }
}
