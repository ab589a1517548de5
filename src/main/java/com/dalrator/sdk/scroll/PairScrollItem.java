/*
 * Scroll item whose icon and title share content. Unlike the other items, it keeps the two ids
 * given to bind and hands them to both listeners.
 */
package com.dalrator.sdk.scroll;

import android.content.Context;

public class PairScrollItem extends ScrollItem {

    public PairScrollItem(Context context, String text, int imageResource) {
        super(context, text, imageResource);
    }

    @Override
    public void bind(Long left, Long right) {
        super.bind(left, right);
        image.setOnClickListener(new PairIconClick(this, left, right));
        title.setOnClickListener(new PairTitleClick(this, left, right));
    }
}
