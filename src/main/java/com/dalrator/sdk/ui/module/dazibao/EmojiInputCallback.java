package com.dalrator.sdk.ui.module.dazibao;

import android.text.SpannableString;

import com.dalrator.sdk.ui.view.face.FacePanel;

  class EmojiInputCallback implements FacePanel.OnFaceClickListener {
    final PostingActivity activity;

    EmojiInputCallback(PostingActivity act) {
      this.activity = act;
    }

    @Override
    public void onFaceSelected(SpannableString str) {
      if (str != null) {
        activity.contentEdit.append(str);
      }
    }

    @Override
    public void onDelete() {
      int index = activity.contentEdit.getSelectionStart();
      String str = activity.contentEdit.getText().toString();

      // Deletes the text just before the cursor. When the cursor is at the start, nothing is
      // removed.
      if (index > 0) {
        // substring(index - 1, index) is the character just before the cursor, so this matches
        // when that character is ']'.
        if ("]".equals(str.substring(index - 1, index))) {
          // Deletes from the last '[' before the cursor up to the cursor. For example, "hi[smile]"
          // becomes "hi".
          index = str.lastIndexOf("[", index - 1);
          if (index >= 0) {
            activity.contentEdit.getText().delete(index, activity.contentEdit.getSelectionStart());
          } else {
            // no opening bracket: remove just the last character
            int end = activity.contentEdit.getSelectionStart();
            activity.contentEdit.getText().delete(end - 1, end);
          }
        } else {
          activity.contentEdit.getText().delete(index - 1, index);
        }
      }
    }
  }
