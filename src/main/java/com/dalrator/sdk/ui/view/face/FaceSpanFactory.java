package com.dalrator.sdk.ui.view.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Face codes in text: a picked face becomes a span that shows the face's drawable over its code.
 * The code itself stays the text, so edited text is sent as it reads.
 */
public class FaceSpanFactory {
    private static FaceSpanFactory instance;

    private FaceSpanFactory() {
    }

    public static FaceSpanFactory getInstance(Context context) {
        if (instance == null) {
            instance = new FaceSpanFactory();
        }
        return instance;
    }

    /** Text as received, ready for buildSpannable; null becomes "". */
    public String convertFaceText(String text) {
        return text == null ? "" : text;
    }

    public String convert(String text) {
        return convertFaceText(text);
    }

    /** The code a picked face puts into the text. */
    public String resolveName(String name) {
        return name;
    }

    public SpannableString createSpan(Context context, int resId, String name) {
        SpannableString span = new SpannableString(name);
        span.setSpan(imageSpan(context, resId), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    static ImageSpan imageSpan(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId, null);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
