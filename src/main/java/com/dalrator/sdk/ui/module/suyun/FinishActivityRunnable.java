/*
 * Runnable that finishes the held CommonUsedRoutesActivity each time it is executed.
 */
package com.dalrator.sdk.ui.module.suyun;

class FinishActivityRunnable implements Runnable {
   final CommonUsedRoutesActivity activity;

   FinishActivityRunnable(CommonUsedRoutesActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.finish();
   }
}
