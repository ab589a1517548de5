/*
 * Toggles with a guarded click: it hides the comment tool if it is shown, and otherwise hides the
 * whole comments panel.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ToggleClickListener2 implements View.OnClickListener {
  final CommentModule outer;
  ToggleClickListener2(CommentModule commentModule) {
    outer = commentModule;
  }

  @Override
  public void onClick(View v) {
    if (ClickGuard.isClickAllowed()) {
      // commentToolShown decides which of the two hide calls runs; the panel is never shown from
      // here.
      if (outer.commentToolShown) {
        outer.hideCommentTool();
      } else {
        outer.hideCommentsPanel();
      }
    }
  }
}
