/*
 * Click handler for the time chooser that closes ChoosTimeActivity only when ClickGuard allows the
 * click and it comes from a view other than the cancel, OK, day, hour or minute controls.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

class OutsideClickListener implements View.OnClickListener {
   final ChoosTimeActivity activity;

   OutsideClickListener(ChoosTimeActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if(ClickGuard.canClick()) {
         int id = v.getId();
         // The ids are looked up by name on every click; a view whose id matches any of the five
         // is left alone.
         if(id != ResourceIndex.lookupId("R.id.choose_time_cancel") 
        		 && id != ResourceIndex.lookupId("R.id.choose_time_ok") 
        		 && id != ResourceIndex.lookupId("R.id.choose_time_day") 
        		 && id != ResourceIndex.lookupId("R.id.choose_time_hour") 
        		 && id != ResourceIndex.lookupId("R.id.choose_time_mins")) {
            activity.close();
         }

      }
   }
}
