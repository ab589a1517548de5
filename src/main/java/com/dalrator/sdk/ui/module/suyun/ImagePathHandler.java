/*
 * Applies the path that DriverAuditModule.onNotice stored to the grid item last tapped. On message
 * 0 it writes pendingImagePath into idItems or vehicleItems at selectedIndex, choosing the list by
 * the mode flags, and then refreshes that grid's adapter.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.os.Handler;
import android.os.Message;

class ImagePathHandler extends Handler {
   final DriverAuditModule owner;

   ImagePathHandler(DriverAuditModule owner) {
      this.owner = owner;
   }

   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
         case 0:	       	 
            // Nothing changes when no path has been stored yet or when neither mode flag is set.
            if(owner.pendingImagePath != null) {
               DriverAuditModule.ImageItem idItem;
               if(this.owner.pickingIdCard) {
                  idItem = (DriverAuditModule.ImageItem)this.owner.idItems.get(this.owner.selectedIndex);
                  idItem.imagePath = this.owner.pendingImagePath;
                  this.owner.idAdapter.setItems(this.owner.idItems);
                  // notifyDataSetChanged makes the grid rebind, so ImageGridAdapter decodes the
                  // new file for that cell.
                  this.owner.idAdapter.notifyDataSetChanged();
               } else if(owner.pickingVehicle) {
                  idItem = (DriverAuditModule.ImageItem)this.owner.vehicleItems.get(this.owner.selectedIndex);
                  idItem.imagePath = this.owner.pendingImagePath;
                  this.owner.vehicleAdapter.setItems(this.owner.vehicleItems);
                  this.owner.vehicleAdapter.notifyDataSetChanged();
               }
            }
            
            break;
      }

   }
}
