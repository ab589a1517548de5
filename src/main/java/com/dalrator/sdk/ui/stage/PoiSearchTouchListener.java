/*
 * Makes the search box focusable on any touch and returns false, so the touch still reaches the
 * view's normal handling.
 */
package com.dalrator.sdk.ui.stage;

import android.view.MotionEvent;
import android.view.View;

class PoiSearchTouchListener implements View.OnTouchListener {
    final PoiSearchActivity activity;

    PoiSearchTouchListener(PoiSearchActivity activity2) {
        this.activity = activity2;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.activity.searchEdit.setFocusable(true);
        return false;
    }
}
