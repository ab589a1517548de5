/*
 * Item-click handler for the routes list. It stores the tapped position in the activity's
 * selectedIndex before calling showActionDialog, so the index is already set when that call runs.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

class RouteItemClickListener implements AdapterView.OnItemClickListener {
   final CommonUsedRoutesActivity activity;

   RouteItemClickListener(CommonUsedRoutesActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.activity.selectedIndex = position;
      this.activity.showActionDialog();
   }
}
