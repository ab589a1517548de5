/*
 * On an allowed click, submits the post only when the activity's checkInput() returns true.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

  class SubmitClickListener implements View.OnClickListener {
    final PostingActivity activity;

    SubmitClickListener(PostingActivity act) {
      this.activity = act;
    }

    @Override
    public void onClick(View view) {
      if (ClickGuard.canClick()) {
        // checkInput runs first, so submitPost is reached only when the input passes.
        if (activity.checkInput())
          activity.submitPost();
      }
    }
  }
