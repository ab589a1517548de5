/*
 * Runs the same AppUtils.openItemActivity call as AddRouteClickListener, with item id 100000056,
 * EngineCore.prefs and the held activity, whenever the runnable is executed.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class AddRouteRunnable implements Runnable {
   final CommonUsedRoutesActivity activity;

   AddRouteRunnable(CommonUsedRoutesActivity activity) {
      this.activity = activity;
   }

   public void run() {
      AppUtils.openItemActivity(null, null, 100000056, "", null, EngineCore.prefs, this.activity);
   }
}
