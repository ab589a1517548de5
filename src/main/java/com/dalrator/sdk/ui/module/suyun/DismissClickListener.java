/*
 * Click handler that calls close() on its ChoosTimeActivity for any click, with no ClickGuard
 * throttling.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
   final ChoosTimeActivity activity;

   DismissClickListener(ChoosTimeActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.close();
   }
}
