/*
 * Handles a choice in a confirmation dialog. It closes that dialog, shows a loading dialog on the
 * top activity and calls CommentService.requestItemAction with the item and parent ids captured
 * when the listener was built.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.content.DialogInterface;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.CommentService;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.view.LoadingDialog;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final CommentModule commentModule;
    /**
     * Fixed at construction, so each dialog acts on the ids it was opened for.
     */
    private final Long itemId;
    private final Long parentId;

    ConfirmDialogClickListener(CommentModule commentModule, Long itemId, Long parentId) {
        this.commentModule = commentModule;
        this.itemId = itemId;
        this.parentId = parentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.canClick()) {
            // The confirmation dialog is closed before the loading dialog is shown; a tap that
            // ClickGuard rejects leaves it open.
            dialog.dismiss();
            this.commentModule.dialog = new LoadingDialog
                    ((Context) ActivityStack.peekTop().get(), 0);
            this.commentModule.dialog.show();
            CommentService.requestItemAction(this.itemId, this.parentId, this.commentModule,
                    this.commentModule.context);
        }
    }
}
