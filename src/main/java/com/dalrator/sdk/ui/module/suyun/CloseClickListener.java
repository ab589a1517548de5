/*
 * Click handler that finishes the CommonUsedRoutesActivity it was built with, whichever view was
 * clicked.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
   final CommonUsedRoutesActivity activity;

   CloseClickListener(CommonUsedRoutesActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
