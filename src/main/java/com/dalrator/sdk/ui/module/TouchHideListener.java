/*
 * Hides the comment tool on every touch of the view it is attached to.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
  final CommentModule outer;
  TouchHideListener(CommentModule commentModule) {
    outer = commentModule;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    outer.hideCommentTool();
    // Returning false leaves the touch unconsumed, so the view's own touch and click handling
    // still run.
    return false;
  }
}
