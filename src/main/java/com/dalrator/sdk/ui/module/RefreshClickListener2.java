/*
 * Closes the comment module's panel through hidePanel when clicked, if ClickGuard allows the
 * click.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class RefreshClickListener2 implements View.OnClickListener {
  final CommentModule outer;

  RefreshClickListener2(CommentModule commentModule) {
    outer = commentModule;
  }

  @Override
  public void onClick(View v) {
    if (ClickGuard.isClickAllowed()) {
      outer.hidePanel();
    }
  }
}
