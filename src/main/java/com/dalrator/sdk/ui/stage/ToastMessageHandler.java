/*
 * Handler that shows msg.obj as a message on the activity referenced by ActivityStack when what ==
 * 1, and ignores every other message.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;

class ToastMessageHandler extends Handler {
    ToastMessageHandler() {
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // obj must be a String, or the cast throws.
                AppUtils.showMessage((Context) ActivityStack.currentActivityRef().get(), (String) msg.obj);
                return;
            default:
                return;
        }
    }
}
