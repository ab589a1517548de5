package com.dalrator.sdk.system.event;

/**
 * Holds the handler of a screen and whether the screen is in the foreground (between start and
 * stop).
 */
public class EventListener {
	private Object handler;
	private boolean started;

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}
}
