/*
 * Sends the text typed in the comment editor as a new rating for the module's current item. Empty
 * text gets a toast instead. Before sending, it shows a loading dialog and stores it on the
 * module, and the module is passed as the result callback.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.RatingSubmitter;
import com.dalrator.sdk.handler.RatingResult;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.face.FaceTextUtil;

class SubmitCommentListener implements View.OnClickListener {
  final CommentModule outer;
  SubmitCommentListener(CommentModule commentModule) {
    outer = commentModule;
  }

  @Override
  public void onClick(View v) {
    if (ClickGuard.isClickAllowed()) {
      // The empty check runs on the FaceTextUtil-converted text, not on the raw editor content.
      String ratingsContent = FaceTextUtil.toPlainText(outer.commentEditText.getText(), outer.context);
      int length = ratingsContent.length();
      if (length == 0) {
        Toast.makeText(outer.context, "请输入评价内容", Toast.LENGTH_SHORT).show();
      } else {
        // The dialog is built on the top activity from ActivityStack and kept in outer.dialog.
        outer.dialog = new LoadingDialog((Context) ActivityStack.peekTop().get(),
            0);
        outer.dialog.show();
        // The rating is sent with a first value of 0, the plain text and the current item id. The
        // module and its context are passed along as well.
        RatingSubmitter.submit(
            new RatingResult(0, ratingsContent, outer.currentEntry.getItemId()), outer, outer.context);
      }
    }
  }
}
