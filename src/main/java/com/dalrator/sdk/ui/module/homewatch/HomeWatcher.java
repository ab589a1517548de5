/*
 * Reports Home and recent-apps presses by listening for the ACTION_CLOSE_SYSTEM_DIALOGS broadcast
 * and reading its reason extra. setListener must run first because it creates the receiver;
 * register and unregister do nothing while the receiver is null.
 */
package com.dalrator.sdk.ui.module.homewatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher {

	private Context context;

	private IntentFilter filter;

	private HomeKeyListener listener;
	private HomeReceiver receiver;

	public HomeWatcher(Context context) {
		this.context = context;
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setListener(HomeKeyListener listener) {
		this.listener = listener;
		receiver = new HomeReceiver();
	}

	public void register() {
		if (receiver != null)
			context.registerReceiver(receiver, filter);
	}

	/**
	 * Calls must pair with register: Android's unregisterReceiver throws IllegalArgumentException
	 * for a receiver that is not registered.
	 */
	public void unregister() {
		
		if (receiver != null)
			context.unregisterReceiver(receiver);		
	}

	public interface HomeKeyListener {
		public void onHomeKey();

		public void onRecentApps();
	}

	class HomeReceiver extends BroadcastReceiver {

		final String reasonKey = "reason";
		final String globalActionsValue = "globalactions";
		final String recentAppsValue = "recentapps";
		final String homeKeyValue = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
				return;
			// Broadcasts without a reason are ignored, and reasons other than homekey and
			// recentapps reach no callback.
			String reason = intent.getStringExtra(reasonKey);
			if (reason == null) {
				return;
			}
			Log.e("HomeWatcher", "action:" + action + ",reason:" + reason);
			if (listener == null)
				return;
			if (reason.equals(homeKeyValue))	
				listener.onHomeKey();				
			else if (reason.equals(recentAppsValue))
				listener.onRecentApps();					
		}

	}

}
