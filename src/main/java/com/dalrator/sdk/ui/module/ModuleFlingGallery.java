/*
 * FlingGallery for BackGroundViewModule2 that ignores position changes, so paging through slides
 * runs no extra code.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.sdk.ui.view.FlingGallery;

class ModuleFlingGallery extends FlingGallery {

    final BackGroundViewModule2 this0;

    ModuleFlingGallery(BackGroundViewModule2 backGroundViewModule2, Context context, int n) {
        super(context, n);
        this.this0 = backGroundViewModule2;
    }

    @Override
    protected void onPositionChanged(int n) {
    }
}
