/*
 * Scroll item backed by an EngineEvent whose first and second ids are read when the icon or title
 * is clicked. EntityIconClick and EntityTitleClick make the same call.
 */
package com.dalrator.sdk.scroll;

import android.content.Context;

import com.dalrator.sdk.engine.event.EngineEvent;

public class EntityScrollItem extends ScrollItem {

    EngineEvent itemSource;

    public EntityScrollItem(Context context, String text, int imageResource,
            EngineEvent itemSource) {
        super(context, text, imageResource);
        this.itemSource = itemSource;
    }

    @Override
    public void bind(Long left, Long right) {
        super.bind(left, right);
        image.setOnClickListener(new EntityIconClick(this));
        title.setOnClickListener(new EntityTitleClick(this));
    }
}
