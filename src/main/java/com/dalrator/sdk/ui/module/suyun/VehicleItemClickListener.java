/*
 * Item-click handler for the vehicle grid: switches the owner to vehicle mode, stores the tapped
 * position in the shared selectedIndex, then shows the photo-source sheet.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

class VehicleItemClickListener implements AdapterView.OnItemClickListener {
   final DriverAuditModule owner;

   VehicleItemClickListener(DriverAuditModule owner) {
      this.owner = owner;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.owner.selectVehicleMode();
      this.owner.selectedIndex = position;
      this.owner.showPickDialog();
   }
}
