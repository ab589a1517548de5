/*
 * Animation listener that scrolls the gallery's incoming view back to (0, 0) when its animation
 * starts, so the view enters unscrolled; end and repeat events are ignored.
 */
package com.dalrator.sdk.ui.view;

import android.view.animation.Animation;

class FlingGallerySecondAnimListener implements Animation.AnimationListener {
    final FlingGallery gallery;

    FlingGallerySecondAnimListener(FlingGallery flingGallery) {
        this.gallery = flingGallery;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // When inView is null nothing happens.
        if (this.gallery.inView != null) {
            this.gallery.inView.scrollTo(0, 0);
        }
    }
}
