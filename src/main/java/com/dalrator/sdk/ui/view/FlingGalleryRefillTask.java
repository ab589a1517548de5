/*
 * Runnable that rebuilds the gallery's flipper from its adapter and advances currentIndex by one,
 * wrapping to 0 past the end. It then installs fresh in and out animations, shows that page,
 * restarts auto-flipping and finally clears the gallery's refillTask reference.
 */
package com.dalrator.sdk.ui.view;

class FlingGalleryRefillTask implements Runnable {
    final FlingGallery gallery;

    FlingGalleryRefillTask(FlingGallery flingGallery) {
        this.gallery = flingGallery;
    }

    @Override
    public void run() {
        if (this.gallery.flipper.getChildCount() > 0) {
            this.gallery.flipper.removeAllViews();
        }
        for (int i = 0; i < this.gallery.adapter.getCount(); i++) {
            // Each adapter item is built with no recycled view and added with MATCH_PARENT (-1) in
            // both dimensions.
            this.gallery.flipper.addView(this.gallery.adapter.getView(i, null, null), new android.widget.FrameLayout.LayoutParams(-1, -1));
        }
        this.gallery.currentIndex = this.gallery.currentIndex + 1;
        FlingGallery flingGallery = this.gallery;
        // With 3 items and currentIndex 2, the increment gives 3, which is not below 3, so the
        // index wraps to 0.
        flingGallery.currentIndex = flingGallery.currentIndex < this.gallery.adapter.getCount() ? this.gallery.currentIndex : 0;
        this.gallery.flipper.setInAnimation(FlingGallery.buildInAnimation(this.gallery, 0.0F));
        this.gallery.flipper.setOutAnimation(FlingGallery.buildOutAnimation(this.gallery, 0.0F));
        this.gallery.flipper.setDisplayedChild(this.gallery.currentIndex);
        this.gallery.flipper.startFlipping();
        this.gallery.refillTask = null;
    }
}
