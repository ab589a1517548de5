/*
 * Timer task that advances the event module's clock by one second each run.
 */
package com.dalrator.sdk.ui.module;

import java.util.TimerTask;

class ClockTask extends TimerTask {
	final EventModule eventModule;

	ClockTask(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void run() {
		eventModule.tick();
	}
}
