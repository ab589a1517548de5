package com.dalrator.sdk.system.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the events an EventBus posts under the event names it registered for. The registry is
 * static and shared by the whole app; clearAll empties it when the engine shuts down.
 */
public abstract class DalratorEventListener {
	static final Map<String, List<DalratorEventListener>> listeners = new HashMap<String, List<DalratorEventListener>>();

	public abstract void onEvent(DalratorEvent event);

	public void register(Context context, String eventName) {
		synchronized (listeners) {
			List<DalratorEventListener> list = listeners.get(eventName);
			if (list == null) {
				list = new ArrayList<DalratorEventListener>();
				listeners.put(eventName, list);
			}
			if (!list.contains(this))
				list.add(this);
		}
	}

	public void registerEvent(Context context, String eventName) {
		register(context, eventName);
	}

	public void unregister(Context context) {
		synchronized (listeners) {
			for (List<DalratorEventListener> list : listeners.values())
				list.remove(this);
		}
	}

	public void unmount(Context context) {
		unregister(context);
	}

	public static void clearAll() {
		synchronized (listeners) {
			listeners.clear();
		}
	}
}
