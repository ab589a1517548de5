/*
 * Runs actions on a CommentModule when messages arrive: a message with what 1 calls clearInput,
 * what 2 calls counting, and any other code reaches only the base Handler. The no-argument Handler
 * constructor ties it to the looper of the thread that builds it.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;

class CommentRefreshHandler extends Handler {
    final CommentModule commentModule;

    CommentRefreshHandler(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.commentModule.clearInput();
                break;
            case 2:
                this.commentModule.counting();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
