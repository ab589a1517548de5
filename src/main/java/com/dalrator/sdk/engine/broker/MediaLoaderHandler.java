/*
 * Runs on the loader's thread and, for message what 1, passes each queued EngineEvent in the
 * loader's pendingRequests to backHandler.refreshMedia; the list is read, not emptied, so the same
 * requests are refreshed on every such message.
 */
package com.dalrator.sdk.engine.broker;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.engine.event.EngineEvent;

import java.util.Iterator;

class MediaLoaderHandler extends Handler {

    final MediaAsyncLoader loader;

    MediaLoaderHandler(MediaAsyncLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Iterator localIterator = loader.pendingRequests.iterator();
            while (localIterator.hasNext()) {
                EngineEvent request = (EngineEvent) localIterator.next();
                loader.backHandler.refreshMedia(loader.context, request);
            }
        }
        super.handleMessage(msg);
    }
}
