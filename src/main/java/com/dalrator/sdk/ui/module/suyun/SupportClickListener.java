/*
 * Click handler that calls AppUtils.openItemActivity with item id 100000063 and EngineCore.prefs,
 * using the OrderDetailsModule2 host's context to launch it.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class SupportClickListener implements View.OnClickListener {
   final OrderDetailsModule2 host;

   SupportClickListener(OrderDetailsModule2 host) {
      this.host = host;
   }

   public void onClick(View v) {
      AppUtils.openItemActivity(null, null, 100000063, "", null, EngineCore.prefs, this.host.context);
   }
}
