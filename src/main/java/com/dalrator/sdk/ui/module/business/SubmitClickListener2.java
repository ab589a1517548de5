/*
 * Submits the order from the confirmation screen. It runs only when ClickGuard allows it and the
 * cart has selected items. Shop, date and time are then checked in that order, and checking stops
 * at the first one that fails. The date text and time text are joined and stored in
 * ModuleState.value. If the user is connected and the invoice info is accepted, the trimmed
 * comment is saved, the comment box is cleared and payment starts with a new loading dialog. If
 * the user is not connected, the login screen opens instead.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.checkout.ModuleState;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.ui.view.LoadingDialog;

class SubmitClickListener2 implements View.OnClickListener {
    final OrderConfirmModule owner;

    SubmitClickListener2(OrderConfirmModule orderConfirmModule) {
        owner = orderConfirmModule;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            if (ShoppingCart.instance.getSelectedItems().size() != 0) {
                if (owner.validateShop() && owner.validateDate() && owner.validateTime()) {
                    StringBuffer sbf = new StringBuffer();
                    // The date text and time text are joined directly. For example, a time set to
                    // 9:05 by TimeSetListener adds "-09-05" after the date text.
                    sbf.append(owner.installDateView.getText().toString()).append(owner.installTimeView.getText().toString());
                    ModuleState.value = sbf.toString();
                    if (LoginAdapter.syncConnected()) {
                        // If submitInvoiceInfo returns false, the method returns and nothing is
                        // paid. The comment box keeps its text.
                        if (owner.submitInvoiceInfo(true)) {
                            ShoppingCart.orderComment = owner.commentEdit.getText().toString().trim();
                            owner.commentEdit.setText("");
                            owner.optionPicker = new LoadingDialog(owner.context, 0);
                            ShoppingCart.instance.payForGoods(owner.context, owner.optionPicker);
                            return;
                        }
                        return;
                    }
                    Intent gotoLogin = new Intent();
                    // The static flag is set before the login activity starts, so that
                    // LoginUiActivity sees it.
                    LoginUiActivity.fromMainScreen = true;
                    gotoLogin.setClass(owner.context, LoginUiActivity.class);
                    owner.context.startActivity(gotoLogin);
                }
            }
        }
    }
}
