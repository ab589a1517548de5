/*
 * ViewFlipper owned by a FlingGallery that reports each displayed child back to the gallery: it
 * stores the index in the gallery's currentIndex and calls onPageChanged with it.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.widget.ViewFlipper;

class FlingGalleryFlipper extends ViewFlipper {
    final FlingGallery gallery;

    FlingGalleryFlipper(FlingGallery flingGallery, Context context) {
        super(context);
        this.gallery = flingGallery;
    }

    @Override
    public void onDetachedFromWindow() {
        // Exceptions thrown by the framework while detaching are swallowed, and flipping is
        // stopped instead so that no further auto-advance runs.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            stopFlipping();
        }
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        // The wrap applies only to the index reported to the gallery; the flipper itself has
        // already received the raw value. With 5 items, 5 becomes 0 and -1 becomes 4. With no
        // adapter, currentIndex is left unchanged.
        if (this.gallery.adapter != null) {
            if (whichChild >= this.gallery.adapter.getCount()) {
                whichChild = 0;
            } else if (whichChild < 0) {
                whichChild = this.gallery.adapter.getCount() - 1;
            }
            this.gallery.currentIndex = whichChild;
            this.gallery.onPageChanged(this.gallery.currentIndex);
        }
    }
}
