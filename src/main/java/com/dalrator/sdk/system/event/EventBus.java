package com.dalrator.sdk.system.event;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts an event to every listener registered under the event name. Delivery is on the main
 * thread, after the caller returns, so tasks may post from their background threads.
 */
public class EventBus {

	public void post(final DalratorEvent event, Context context, String eventName) {
		final List<DalratorEventListener> targets;
		synchronized (DalratorEventListener.listeners) {
			List<DalratorEventListener> list = DalratorEventListener.listeners.get(eventName);
			if (list == null)
				return;
			targets = new ArrayList<DalratorEventListener>(list);
		}
		new Handler(context.getMainLooper()).post(new Runnable() {
			public void run() {
				for (DalratorEventListener listener : targets)
					listener.onEvent(event);
			}
		});
	}

	public void dispatch(DalratorEvent event, Context context, String eventName) {
		post(event, context, eventName);
	}

	public void postEvent(DalratorEvent event, Context context, String eventName) {
		post(event, context, eventName);
	}
}
