/*
 * Sizes and fills the login screen's image gallery after the main layout has been measured, then
 * creates the page dots and links them to the gallery's selection.
 */
package com.dalrator.sdk.ui.stage;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.ResourceIndex;

class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starts true and is cleared on the first pass; the listener does not remove itself, so later
     * layout passes see false and return at once.
     */
    boolean layoutPending;
    final LoginUiActivity activity;

    LoginLayoutListener(LoginUiActivity activity2) {
        this.activity = activity2;
        this.layoutPending = true;
    }

    public void onGlobalLayout() {
        // Only the first layout pass sets up the gallery, once the main layout has its height.
        if (this.layoutPending) {
            this.layoutPending = false;
            // -1 is MATCH_PARENT for the width. The height is half the measured main layout: 1200
            // px gives a 600 px gallery, and the adapter gets the same value.
            this.activity.gallery.setLayoutParams(new LinearLayout.LayoutParams(-1, this.activity.mainLayout.getMeasuredHeight() / 2));
            this.activity.galleryAdapter = this.activity.new ImageAdapter(this.activity.images, this.activity, this.activity.mainLayout.getMeasuredHeight() / 2);
            this.activity.gallery.setAdapter(this.activity.galleryAdapter);
            this.activity.introduce_layout_dots = (LinearLayout) this.activity.findViewById(ResourceIndex.lookupId("R.id.login_dian_layout"));
            // Creates one dot per image here, so that SlideIndicatorListener has a dot child to
            // index for each gallery position.
            this.activity.showDots(this.activity.images.size());
            this.activity.gallery.setOnItemSelectedListener(new SlideIndicatorListener(this));
        }
    }
}
