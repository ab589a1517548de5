/*
 * Hides the face panel whenever the view it is attached to is touched.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.MotionEvent;
import android.view.View;

  class HideKeyboardTouchListener implements View.OnTouchListener {
    final PostingActivity activity;

    HideKeyboardTouchListener(PostingActivity act) {
      this.activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      activity.hideFacePanel();
      // Returning false leaves the event unconsumed, so the view still gets its normal touch
      // handling.
      return false;
    }
  }
