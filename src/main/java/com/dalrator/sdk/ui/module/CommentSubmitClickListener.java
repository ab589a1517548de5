/*
 * Submits a rating with a comment. It turns the rich text in sendRatingMsg into plain text and
 * stops on empty input. Otherwise it shows a loading dialog and sends CommentService.submitRating
 * a RatingResult holding the bar's rating, the text and the current entry's item id.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.CommentService;
import com.dalrator.sdk.handler.RatingResult;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.face.FaceTextUtil;

class CommentSubmitClickListener implements View.OnClickListener {
    final CommentModule commentModule;

    CommentSubmitClickListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onClick(View view) {
        // When ClickGuard.canClick returns false the tap does nothing at all, not even the
        // empty-text toast.
        if (ClickGuard.canClick()) {
            String str = FaceTextUtil.toPlainText(this.commentModule.sendRatingMsg
                    .getText(), this.commentModule.context);
            // Empty text shows a toast and returns before any dialog is built, so no request goes
            // out.
            if (str.length() == 0) {
                Toast.makeText(this.commentModule.context, "", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is built on the activity at the top of ActivityStack. It is kept in the
            // module's dialog field, and the same module is then passed to submitRating.
            this.commentModule.dialog = new LoadingDialog
                    ((Context) ActivityStack.peekTop().get(), 0);
            this.commentModule.dialog.show();
            float rating = this.commentModule.sendRatingBar.getRating() *
                    1.0f;
            DebugLog.log("Math", "" + rating);
            CommentService.submitRating(new RatingResult
                    (rating, str, this.commentModule
                            .currentEntry.getItemId()
                            .longValue()), this.commentModule,
                    this.commentModule.context);
        }
    }
}
