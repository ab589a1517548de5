/*
 * Click handler for a CommonUsedRoutesActivity that calls AppUtils.openItemActivity with item id
 * 100000056, empty arguments, the shared EngineCore.prefs and the activity as context.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class AddRouteClickListener implements View.OnClickListener {
   final CommonUsedRoutesActivity activity;

   AddRouteClickListener(CommonUsedRoutesActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      AppUtils.openItemActivity(null, null, 100000056, "", null, EngineCore.prefs, this.activity);
   }
}
