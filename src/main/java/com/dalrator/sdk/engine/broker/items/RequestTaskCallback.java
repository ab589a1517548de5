package com.dalrator.sdk.engine.broker.items;

import com.dalrator.sdk.system.event.DalratorEvent;
import com.dalrator.sdk.tools.share.api.ShareCallback;
import com.dalrator.sdk.ui.module.task.SaveTask;

/**
 * Posts completion event 7 for the synced item id once SaveTask finishes, then calls the request's
 * finish callback if one was set.
 */
class RequestTaskCallback implements SaveTask.Callback {
    final RequestTask requestTask;

    RequestTaskCallback(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onDone() {
        requestTask.pendingEvent = new DalratorEvent(requestTask.request.getItemId(), 7, 0L);
        requestTask.handler.eventBus.post(requestTask.pendingEvent, requestTask.context, "next_request_event");
        ShareCallback shareCallback = requestTask.request.getFinishCallback();
        if (shareCallback != null) {
            shareCallback.onFinish();
        }
    }
}
