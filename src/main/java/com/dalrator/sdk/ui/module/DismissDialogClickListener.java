/*
 * Closes the dialog it is attached to when ClickGuard allows the tap and does nothing else; a
 * rejected tap leaves the dialog open.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final CommentModule commentModule;

    DismissDialogClickListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (ClickGuard.canClick()) {
            dialogInterface.dismiss();
        }
    }
}
