package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.ui.view.MessageDialog;

class DialogCallback implements MessageDialog.CloseCallback {
    AppInfoTask task;
    private final String appKey;
    private final Context context;

    DialogCallback(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public void onClose() {
        if (task == null || (task != null && !task.isBusy())) {
            String url = AppSettings.appUrlPrefix + appKey;
            task = new AppInfoTask(url, context, true);
            task.execute(new String[0]);
        }
    }
}
