package com.dalrator.sdk.pay;

import java.util.TimerTask;

/**
 * Ticks the flash-sale countdown once per run.
 */
class RefreshTimerTask extends TimerTask {
	final ShopDetailSimpleModule owner;

	RefreshTimerTask(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void run() {
		owner.tickTimer();
	}
}
