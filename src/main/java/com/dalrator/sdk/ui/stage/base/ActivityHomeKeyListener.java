package com.dalrator.sdk.ui.stage.base;

import com.dalrator.sdk.ui.module.homewatch.HomeWatcher;

class ActivityHomeKeyListener implements HomeWatcher.HomeKeyListener {
    final DalratorActivity activity;

    ActivityHomeKeyListener(DalratorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomeKey() {
        // Only records the press, and the dialog waits for onResume. Recent-apps presses are
        // ignored.
        activity.pendingRefresh = true;
    }

    @Override
    public void onRecentApps() {
    }
}
