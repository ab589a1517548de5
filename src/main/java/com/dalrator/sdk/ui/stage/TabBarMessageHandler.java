/*
 * Handler that calls updateSelectedTab with arg1 when a message has what == 1 and ignores every
 * other message. It uses the Looper of the thread that creates it.
 */
package com.dalrator.sdk.ui.stage;

import android.os.Handler;
import android.os.Message;

class TabBarMessageHandler extends Handler {
    final SpotliveTabBarRootActivity activity;

    TabBarMessageHandler(SpotliveTabBarRootActivity activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.updateSelectedTab(msg.arg1);
                return;
            default:
                return;
        }
    }
}
