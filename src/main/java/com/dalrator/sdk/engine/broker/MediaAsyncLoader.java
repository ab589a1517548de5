/*
 * Tracks image display handlers keyed by callback id and starts their loads, with a
 * BackMediaHandler doing the background media work and a MediaLoaderHandler bound to the
 * constructing thread for posted messages. The constructor registers this listener for
 * "start_download_background" events, and unsetupListener unmounts the back handler and
 * unregisters, so the two belong together. loadImage looks up the handler for a callback id, then
 * either shows a transparent bitmap or delegates the load and drops the entry. clear empties and
 * nulls the maps, so loadImage must not be called on this instance afterwards.
 */
package com.dalrator.sdk.engine.broker;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.broker.media.BackMediaHandler;
import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.system.event.DalratorEvent;
import com.dalrator.sdk.system.event.DalratorEventListener;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class MediaAsyncLoader extends DalratorEventListener {
    Context context;

    private Map pendingImages;

    private Map displayHandlers;

    public BackMediaHandler backHandler;

    /**
     * Requests that MediaLoaderHandler walks on message 1, passing each to
     * backHandler.refreshMedia; it is package-private so that handler can read it.
     */
    List pendingRequests = new ArrayList();

    /**
     * Built with Handler's no-argument constructor, so its messages run on the looper of the
     * thread that creates this loader.
     */
    final Handler handler = new MediaLoaderHandler(this);

    private TimerScheduler timers;

    private TimerTask timerTask;

    private int downloadState = 0;

    public MediaAsyncLoader(Context c) {
        context = c;
        backHandler = new BackMediaHandler(this, context);
        displayHandlers = new HashMap();
        pendingImages = new HashMap();
        callbacks = new HashMap();
        register(c, "start_download_background");
    }

    public void clear() {
        if (null != displayHandlers) {
            displayHandlers.clear();
            displayHandlers = null;
        }
        if (null != pendingImages) {
            pendingImages.clear();
            pendingImages = null;
        }
        if (null != pendingRequests) {
            pendingRequests.clear();
            displayHandlers = null;
        }
    }

    public void cancelTimer() {
        if (null != timers) {
            TimerScheduler.cancel(timers, timerTask);
        }
    }

    public void unsetupListener() {
        backHandler.unmount(context);
        unregister(context);
        DebugLog.log("MediaAsyncLoader", "unSetupListener");
    }

    public Map callbacks;

    public void loadImage(String callbackId, Long id, String category, String defaultId, ImageOptions options) {
        // Only callback ids already placed in displayHandlers are acted on; an unknown id does
        // nothing. The following if/else is the whole body of this if.
        if (!displayHandlers.isEmpty() && null != displayHandlers.get(callbackId))
            // Nothing to load: show the default bitmap stretched over the view
            if ((null == id && (null == category ? true : false) & (null == defaultId ? true : false)) == true) {
                ((ImageViewDisplayHandler) displayHandlers.get(callbackId)).setImageBitmap(AppSettings
                        .loadTransparentBitmap(context));
                ((ImageViewDisplayHandler) displayHandlers.get(callbackId)).setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                ((ImageViewDisplayHandler) displayHandlers.get(callbackId)).callback.load(
                        (ImageViewDisplayHandler) displayHandlers.get(callbackId), id, defaultId, category, options);
                ((ImageViewDisplayHandler) displayHandlers.get(callbackId)).callback.cancel();
                // The entry is dropped after its load starts and its callback is cancelled, so a
                // second loadImage with the same id does nothing; the transparent-bitmap branch
                // keeps the entry.
                displayHandlers.remove(callbackId);
            }
    }

    @Override
    public void onEvent(DalratorEvent e) {
        // No event type has a case, so every event received, including start_download_background,
        // is ignored here.
        switch (e.getType()) {
        default:
            break;
        }
    }
}
