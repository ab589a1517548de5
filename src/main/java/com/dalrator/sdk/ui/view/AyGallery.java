package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The item-detail picture gallery; only the Gallery API is used on it.
 */
public class AyGallery extends Gallery {

    public AyGallery(Context context) {
        super(context);
    }

    public AyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
