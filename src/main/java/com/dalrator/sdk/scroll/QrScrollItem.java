/*
 * Scroll item whose icon and title both open the QR code scanner. The ids given to bind are not
 * used.
 */
package com.dalrator.sdk.scroll;

import android.content.Context;

public class QrScrollItem extends ScrollItem {
    public QrScrollItem(Context context, String text, int imageResource) {
        super(context, text, imageResource);
    }

    @Override
    public void bind(Long left, Long right) {
        super.bind(left, right);
        image.setOnClickListener(new QrScrollIconClick(this));
        title.setOnClickListener(new QrScrollTitleClick(this));
    }
}
