/*
 * Timer task that calls the owner's onTick on the Timer's thread each time it runs.
 */
package com.dalrator.sdk.ui.module.business;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	public void run() {
		owner.onTick();
	}

	final ShopDetailSimpleModule owner;

	RefreshTimerTask(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
