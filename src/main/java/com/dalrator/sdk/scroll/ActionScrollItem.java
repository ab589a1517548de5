/*
 * Scroll item whose icon and title open the item activity through ActionIconClick and
 * ActionTitleClick. The ids given to bind reach only the base class.
 */
package com.dalrator.sdk.scroll;

import android.content.Context;

public class ActionScrollItem extends ScrollItem {

    public ActionScrollItem(Context context, String text, int imageResource) {
        super(context, text, imageResource);
    }

    @Override
    public void bind(Long left, Long right) {
        super.bind(left, right);
        image.setOnClickListener(new ActionIconClick(this));
        title.setOnClickListener(new ActionTitleClick(this));
    }
}
