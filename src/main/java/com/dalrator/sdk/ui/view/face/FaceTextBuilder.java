package com.dalrator.sdk.ui.view.face;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.dalrator.sdk.engine.ResourceIndex;

/**
 * Text with face codes to a spannable that draws every code having a drawable as its face.
 */
public class FaceTextBuilder {

    /** The text with every face code that has a drawable shown as that face. */
    public static SpannableString buildSpannable(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        for (String name : FaceNames.NAMES) {
            int resId = ResourceIndex.lookupId("R.drawable.emoji_" + name.substring(1, name.length() - 1));
            for (int at = span.toString().indexOf(name); resId != 0 && at >= 0; at = span.toString().indexOf(name, at + name.length())) {
                span.setSpan(FaceSpanFactory.imageSpan(context, resId), at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
