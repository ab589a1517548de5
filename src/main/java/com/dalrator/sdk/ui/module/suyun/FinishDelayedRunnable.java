/*
 * Runnable that finishes the activity its ActivityHolder references, reading that reference at run
 * time rather than at construction.
 */
package com.dalrator.sdk.ui.module.suyun;

class FinishDelayedRunnable implements Runnable {
   final ActivityHolder holder;

   FinishDelayedRunnable(ActivityHolder holder) {
      this.holder = holder;
   }

   public void run() {
      this.holder.activity.finish();
   }
}
