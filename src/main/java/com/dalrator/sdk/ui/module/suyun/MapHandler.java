/*
 * Runs on the looper of the thread that built the map module. Each message with what 1 creates and
 * runs a new LocationPollTask whose results go to the module; other messages are ignored.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.os.Handler;
import android.os.Message;

class MapHandler extends Handler {
	final MapModule module;

	MapHandler(MapModule module) {
		this.module = module;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			module.locationTask = new LocationPollTask(module.context);
			module.locationTask.setCallback(new LocationCallbackAdapter(this));
			module.locationTask.execute(new String[0]);
			break;
		default:
			break;
		}
	}
}
