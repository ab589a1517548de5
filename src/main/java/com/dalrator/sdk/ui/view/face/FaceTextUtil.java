package com.dalrator.sdk.ui.view.face;

import android.content.Context;
import android.text.Editable;

/**
 * Edited text with faces back to sendable text: a face span lies over its code, so the plain
 * characters already are the face codes.
 */
public class FaceTextUtil {

    public static String toPlainText(Editable text, Context context) {
        return text.toString();
    }

    public static String toMessageText(Editable text, Context context) {
        return toPlainText(text, context);
    }
}
