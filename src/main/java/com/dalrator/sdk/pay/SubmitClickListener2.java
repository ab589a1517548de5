/*
 * Starts payment for the selected cart items when the submit button is clicked. The steps run in a
 * fixed order: a ClickGuard check, an early return when nothing is selected, a redirect to
 * LoginUiActivity when LoginAdapter.syncConnected() is false, and then applyInvoiceInfo(true).
 * Only when that returns true is the comment saved to ShoppingCart.orderComment and payForGoods
 * started with a new loading dialog.
 */
package com.dalrator.sdk.pay;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.ui.view.LoadingDialog;

class SubmitClickListener2 implements View.OnClickListener {
    final CheckOrderModule module;

    SubmitClickListener2(CheckOrderModule checkorderModule) {
        module = checkorderModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isAllowed()) {
            if (ShoppingCart.instance.getSelectedItems().size() == 0)
                return;
            // When not connected, the user is sent to the login screen and the payment is not
            // resumed here, so a second click is needed after logging in.
            if (!LoginAdapter.syncConnected()) {
                Intent intent = new Intent();
                LoginUiActivity.fromMainScreen = true;
                intent.setClass(module.context, LoginUiActivity.class);
                module.context.startActivity(intent);
                return;
            }
            if (module.applyInvoiceInfo(true)) {
                // The comment is copied before the edit field is cleared; doing it the other way
                // round would store an empty comment.
                ShoppingCart.orderComment = module.commentEdit.getText().toString().trim();
                module.commentEdit.setText("");
                // The dialog is kept on the module as optionDialog and handed to payForGoods.
                module.optionDialog = new LoadingDialog(module.context,
                        0);
                ShoppingCart.instance.payForGoods(module.context,
                        module.optionDialog);
                return;
            }
        }
    }
}
