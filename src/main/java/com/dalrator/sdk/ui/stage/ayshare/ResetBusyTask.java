package com.dalrator.sdk.ui.stage.ayshare;

/**
 * Clears the share sheet's busy flag, so taps are accepted again.
 */
class ResetBusyTask implements Runnable {
    final AyShareActivity activity;

    ResetBusyTask(AyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.busy = false;
    }
}
