package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; only the TextView API is used on it.
 */
public class AyTextView extends TextView {

    public AyTextView(Context context) {
        super(context);
    }

    public AyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
