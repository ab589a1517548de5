/*
 * Scroll item carrying three fixed ids. Its icon and title both forward them unchanged to the item
 * activity with 100000018, unlike EntityScrollItem, which reads ids from an EngineEvent.
 */
package com.dalrator.sdk.scroll;

import android.content.Context;

public class IdScrollItem extends ScrollItem {

    Long firstId;
    Long secondId;
    Long extraId;

    public IdScrollItem(Context context, String text, int imageResource,
            Long firstId, Long secondId, Long extraId) {
        super(context, text, imageResource);
        this.firstId = firstId;
        this.secondId = secondId;
        this.extraId = extraId;
    }

    @Override
    public void bind(Long left, Long right) {
        super.bind(left, right);
        image.setOnClickListener(new IdScrollItemIconClick(this));
        title.setOnClickListener(new IdScrollItemTitleClick(this));
    }
}
