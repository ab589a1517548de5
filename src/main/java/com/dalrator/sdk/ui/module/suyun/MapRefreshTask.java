/*
 * Does no work itself but posts a what-1 message, so the polling task is created on the map
 * handler's thread.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.os.Message;

import java.util.TimerTask;

class MapRefreshTask extends TimerTask {
	final MapModule module;

	MapRefreshTask(MapModule module) {
		this.module = module;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		module.handler.sendMessage(message);
	}
}
