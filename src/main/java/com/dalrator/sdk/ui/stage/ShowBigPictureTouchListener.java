/*
 * Closes the big picture screen on any touch and returns false, so the event is not marked as
 * consumed.
 */
package com.dalrator.sdk.ui.stage;

import android.view.MotionEvent;
import android.view.View;

class ShowBigPictureTouchListener implements View.OnTouchListener {
    final ShowBigPicture activity;

    ShowBigPictureTouchListener(ShowBigPicture showBigPicture) {
        this.activity = showBigPicture;
    }

    public boolean onTouch(View arg0, MotionEvent arg1) {
        this.activity.finish();
        return false;
    }
}
