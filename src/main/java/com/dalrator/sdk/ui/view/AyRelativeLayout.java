package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout of the login steps; only its own API is used.
 */
public class AyRelativeLayout extends RelativeLayout {

    public AyRelativeLayout(Context context) {
        super(context);
    }

    public AyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
