/*
 * Click handler that only dismisses the MessageDialog it was built with and never calls the
 * dialog's callback.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final MessageDialog messageDialog;

    DialogDismissClickListener(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        this.messageDialog.dialog.dismiss();
    }
}
