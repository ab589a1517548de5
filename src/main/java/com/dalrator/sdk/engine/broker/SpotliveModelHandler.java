/*
 * Connects item data for EngineEvent requests to StatusListener callbacks: a request is registered
 * with a listener and synced through a ServerDataSynchroHandler, and when a type 11 or 19 event
 * arrives the listener gets the first item's screen title, is hidden and is removed. Listeners
 * live in one static map keyed by request tag, so all instances share it and a second listener for
 * the same tag replaces the first. Item lookups query AppUtils.queryItemsSorted by request id on
 * each call rather than caching.
 */
package com.dalrator.sdk.engine.broker;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.broker.items.ServerDataSynchroHandler;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.system.event.DalratorEvent;
import com.dalrator.sdk.system.event.DalratorEventListener;
import com.dalrator.sdk.system.event.EventBus;
import com.dalrator.sdk.ui.module.homewatch.StatusListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpotliveModelHandler extends DalratorEventListener {
    public EventBus dispatcher = new EventBus();

    DalratorEvent event;

    ServerDataSynchroHandler syncHandler;

    public static Map listeners = new HashMap();

    Context context;

    public SpotliveModelHandler(Context c) {
        context = c;
        syncHandler = new ServerDataSynchroHandler(context, this);
        register(context, "data_save_to_db_over");
        syncHandler.mode = 1;
    }

    public void syncRequest(EngineEvent request) {
        // Passes the request to syncHandler.cancelRequests; nothing is enqueued here, unlike
        // startSync.
        syncHandler.cancelRequests(request);
    }

    private void applyScreenTitle(EngineEvent request, StatusListener listener) {
        // A null listener still runs the query but receives no message; only the first item's
        // title is used.
        List items = AppUtils.queryItemsSorted(request.getId(), 0, 1);
        if (items.size() > 0 && null != listener) {
            listener.onMessage(((Item) items.get(0)).getScreentitle());
        }
        items.clear();
    }

    public Item getItem(EngineEvent request, int index) {
        List items = AppUtils.queryItemsSorted(request.getId(), 0, 1);
        if (items.size() == 0) {
            return null;
        }
        // index must be below the size of the queried list, or List.get throws
        // IndexOutOfBoundsException; an empty result returns null before that point.
        Item item = (Item) items.get(index);
        return item;
    }

    public int countItems(EngineEvent request) {
        List items = AppUtils.queryItemsSorted(request.getId(), 0, 1);
        // A null result counts as 0; a non-null list is cleared after its size is read.
        if (items != null) {
            int count = items.size();
            items.clear();

            return count;
        } else {
            return 0;
        }

    }

    public void startSync(EngineEvent request) {
        // Enqueue comes before startSync so the request is already queued when syncing begins.
        syncHandler.enqueue(request);
        syncHandler.startSync();
    }

    public void addListener(EngineEvent request, StatusListener listener) {
        // The title is applied before the null check, so a null listener costs a query but is not
        // stored.
        applyScreenTitle(request, listener);
        if (null != listener) {
            listeners.put(request.getTag(), listener);
        }
    }

    public void removeListener(EngineEvent request) {
        if (null != request) {
            listeners.remove(request.getTag());
        }
    }

    public void clearListeners() {
        if (null != listeners) {
            listeners.clear();
            // From here on listeners is null, and addListener would fail on put until init makes a
            // new map; onEvent checks for null.
            listeners = null;
        }
    }

    public void registerAndSync(EngineEvent request, StatusListener listener) {
        // With a null listener nothing happens: no registration and no sync.
        if (null != listener) {
            addListener(request, listener);
            startSync(request);
        }
    }

    /**
     * Queues a stored user message (AppUtils.create*Message) for RequestTask to send.
     */
    public void removeMessage(EngineEvent message) {
        startSync(message);
    }

    /**
     * After clearListeners, gives the handler a new listener map.
     */
    public void init(Context c) {
        context = c;
        // An existing map is kept, so listeners added before init are not lost.
        if (null == listeners) {
            listeners = new HashMap();
        }
    }

    // other names the callers use
    public Item getItemAt(EngineEvent request, int index) { return getItem(request, index); }
    public int getItemCount(EngineEvent request) { return countItems(request); }
    public void remove(EngineEvent request) { removeListener(request); }
    public void unregister(EngineEvent request) { removeListener(request); }

    public void restartSync(EngineEvent request) {
        // Same steps as startSync: enqueue, then start.
        syncHandler.enqueue(request);
        syncHandler.startSync();
    }

    @Override
    public void onEvent(DalratorEvent c) {
        // Every incoming event, whatever its type, first dispatches a new DalratorEvent built from
        // fixed arguments under "start_download_background", the name MediaAsyncLoader registers
        // for.
        event = new DalratorEvent(0L, 20, 0L);
        dispatcher.dispatch(event, context, "start_download_background");
        switch (c.getType()) {
        case 11:
        case 19:
            EngineEvent request = c.getEngineEvent();
            // listeners can be null after clearListeners, so the lookup falls back to no listener;
            // the title query runs either way.
            StatusListener listener = null == listeners ? null : (StatusListener) listeners.get(request.getTag());
            applyScreenTitle(request, listener);
            if (null != listener) {
                // The listener is hidden and then removed, so each registration gets at most one
                // onHide from these event types.
                listener.onHide();
                removeListener(request);
            }
            break;
        }
    }
}
