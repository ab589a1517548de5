/*
 * Timer task that ends the startup wait. Each run raises retryCount, and once the host check is
 * recent or the count has reached 1, it closes the start dialog, resolves the app key and stops
 * the timer.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.task.HostCheckTask;

import java.util.TimerTask;

class TabBarUpdateTask extends TimerTask {
    final SpotliveTabBarRootActivity activity;

    TabBarUpdateTask(SpotliveTabBarRootActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        this.activity.retryCount = this.activity.retryCount + 1;
        DebugLog.log("CurrentHost", "taskCount = " + this.activity.retryCount);
        // retryCount is raised before this test, so a count that starts at 0 is 1 here and passes
        // on the first run.
        if (HostCheckTask.isRecentlyChecked(this.activity.getApplicationContext()) || this.activity.retryCount >= 1) {
            DebugLog.log("CurrentHost", "update = " + HostCheckTask.isRecentlyChecked(this.activity.getApplicationContext()));
            // Whenever the count has reached 1, the saved host check time is also reset.
            if (this.activity.retryCount >= 1) {
                HostCheckTask.resetLastSaveTime(this.activity.getApplicationContext());
            }
            if (this.activity.startDialog != null && this.activity.startDialog.isShowing()) {
                this.activity.startDialog.dismiss();
            }
            this.activity.resolveAppKey();
            this.activity.stopTimer();
        }
    }
}
