/*
 * Timer task that posts a what-1 message to the module's handler, so each tick's rotation runs on
 * the handler's thread rather than the timer thread.
 */
package com.dalrator.sdk.ui.module;

import android.os.Message;

import java.util.TimerTask;

class BackgroundRotateTask extends TimerTask {

    final BackGroundViewModule this0;

    BackgroundRotateTask(BackGroundViewModule backGroundViewModule) {
        this.this0 = backGroundViewModule;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 1;
        this.this0.handler.sendMessage(message);
    }
}
