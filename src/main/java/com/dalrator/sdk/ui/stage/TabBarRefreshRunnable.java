/*
 * Runnable that starts the tab bar activity's data load by calling beginDataLoad whenever it runs.
 */
package com.dalrator.sdk.ui.stage;

class TabBarRefreshRunnable implements Runnable {
    final SpotliveTabBarRootActivity activity;

    TabBarRefreshRunnable(SpotliveTabBarRootActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        this.activity.beginDataLoad();
    }
}
