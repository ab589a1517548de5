/*
 * Connects the face panel to the comment box. A chosen face is appended at the end of
 * commentEditText, and the panel's delete key removes either a whole bracketed face code or one
 * character before the cursor.
 */
package com.dalrator.sdk.ui.module;

import android.text.SpannableString;

import com.dalrator.sdk.ui.view.face.FacePanel;

class EmojiInputListener implements FacePanel.OnFaceClickListener {
    final CommentModule commentModule;

    EmojiInputListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onFaceSelected(SpannableString spannableString) {
        if (spannableString != null) {
            this.commentModule.commentEditText.append(spannableString);
        }
    }

    @Override
    public void onDelete() {
        // getSelectionStart gives -1 when the field has no cursor, so with -1 or 0 nothing is
        // deleted.
        int selectionStart =
                this.commentModule.commentEditText.getSelectionStart();
        String obj = this.commentModule.commentEditText.getText().toString();
        if (selectionStart > 0) {
            // a face code ends with "]", so it is removed back to its "["
            if ("]".equals(obj.substring(selectionStart - 1, selectionStart))) {
                // Example: in "ab[xy]" with the cursor at 6, the character before it is "]" and
                // "[" is found at 2, so delete(2, 6) leaves "ab". A "]" with no "[" before it
                // falls through to a one-character delete.
                int lastIndexOf = obj.lastIndexOf("[", selectionStart - 1);
                if (lastIndexOf >= 0) {
                    this.commentModule.commentEditText.getText().delete
                            (lastIndexOf, selectionStart);
                    return;
                }
            }
            this.commentModule.commentEditText.getText().delete
                    (selectionStart - 1, selectionStart);
        }
    }
}
