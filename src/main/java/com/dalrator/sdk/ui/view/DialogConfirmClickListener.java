/*
 * Click handler for a MessageDialog's confirm action: it closes the dialog first, then notifies
 * the dialog's callback.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final MessageDialog messageDialog;

    DialogConfirmClickListener(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View v) {
        this.messageDialog.dialog.dismiss();
        // A null callback is allowed, and the click then only dismisses the dialog.
        if (this.messageDialog.callback != null) {
            this.messageDialog.callback.onConfirm();
        }
    }
}
