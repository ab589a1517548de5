/*
 * Animation listener for a FlingGallery transition: it scrolls the outgoing view back to the
 * origin when the animation starts, and empties the gallery's container once the animation ends.
 */
package com.dalrator.sdk.ui.view;

import android.view.animation.Animation;

class FlingGalleryClearAnimListener implements Animation.AnimationListener {
    final FlingGallery gallery;

    FlingGalleryClearAnimListener(FlingGallery flingGallery) {
        this.gallery = flingGallery;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The child count check skips removeAllViews when the container is already empty.
        if (this.gallery.container.getChildCount() > 0) {
            this.gallery.container.removeAllViews();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.gallery.outView != null) {
            this.gallery.outView.scrollTo(0, 0);
        }
    }
}
