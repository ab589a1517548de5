/*
 * Runnable that sets the tab bar activity's exitPending flag back to false whenever it runs.
 */
package com.dalrator.sdk.ui.stage;

class ClearTabFlagRunnable implements Runnable {
    final SpotliveTabBarRootActivity activity;

    ClearTabFlagRunnable(SpotliveTabBarRootActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        this.activity.exitPending = false;
    }
}
