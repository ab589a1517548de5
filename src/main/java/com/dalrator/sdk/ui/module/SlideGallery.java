/*
 * Gallery that redraws the dot indicators in module.indexLayout whenever the shown index changes.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.widget.ImageView;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.FlingGallery;

class SlideGallery extends FlingGallery {
    final SlideViewModule module;

    SlideGallery(SlideViewModule module, Context context, int itemCount) {
        super(context, itemCount);
        this.module = module;
    }

    @Override
    protected void updateIndicators(int index) {
        // Stores the indicator count, not the index, in selectedIndex; only the child at index is
        // marked current, e.g. four dots with index 2 light dot 2, and an index outside the range
        // leaves every dot as other.
        this.module.selectedIndex = this.module.indexLayout.getChildCount();
        int i = 0;
        while (i < this.module.selectedIndex) {
            if (i == index) {
                ((ImageView) this.module.indexLayout.getChildAt(i)).setImageResource(ResourceIndex.lookupId("R.drawable.slide_current"));
            } else {
                ((ImageView) this.module.indexLayout.getChildAt(i)).setImageResource(ResourceIndex.lookupId("R.drawable.slide_other"));
            }
            i++;
        }
    }
}
