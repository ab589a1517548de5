/*
 * Closes the posting activity on click, but only when ClickGuard.canClick() returns true.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

  class CloseClickListener implements View.OnClickListener {
    final PostingActivity activity;

    CloseClickListener(PostingActivity act) {
      this.activity = act;
    }

    @Override
    public void onClick(View view) {
      if (ClickGuard.canClick()) {
        activity.finish();
      }
    }
  }
