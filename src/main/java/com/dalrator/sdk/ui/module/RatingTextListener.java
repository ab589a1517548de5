/*
 * Puts the editor's current character count into the sendCurrentCount label each time the text
 * changes.
 */
package com.dalrator.sdk.ui.module;

import com.dalrator.sdk.ui.view.AyEditText;

class RatingTextListener implements AyEditText.TextChangeListener {
  final CommentModule outer;

  RatingTextListener(CommentModule commentModule) {
    outer = commentModule;
  }

  @Override
  public void onTextChanged(int count) {
    outer.sendCurrentCount.setText(count + "");
  }
}
