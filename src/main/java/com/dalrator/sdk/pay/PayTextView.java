package com.dalrator.sdk.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Price and label text of the shop and pay screens; only the TextView API is used on it.
 */
public class PayTextView extends TextView {

    public PayTextView(Context context) {
        super(context);
    }

    public PayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
