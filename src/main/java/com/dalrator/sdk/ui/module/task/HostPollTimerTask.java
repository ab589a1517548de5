package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import java.util.TimerTask;

class HostPollTimerTask extends TimerTask {
    private final Context context;

    HostPollTimerTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        HostCheckTask.pollIfDue(context);
    }
}
