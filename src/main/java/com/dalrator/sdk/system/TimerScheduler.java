package com.dalrator.sdk.system;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Timer for the periodic refresh tasks of the modules. The static cancel stops both the task
 * and the timer, and is safe to call with either of them null.
 */
public class TimerScheduler extends Timer {

	/**
	 * Nothing is shared between schedulers, so there is nothing to prepare.
	 */
	public static void init() {
	}

	public void start(TimerTask task, int delay, int period) {
		schedule(task, delay, period);
	}

	public void scheduleTask(TimerTask task, int delay, int period) {
		schedule(task, delay, period);
	}

	public static void cancel(TimerScheduler timer, TimerTask task) {
		if (task != null)
			task.cancel();
		if (timer != null)
			timer.cancel();
	}

	public static void stop(TimerScheduler timer, TimerTask task) {
		cancel(timer, task);
	}

	public static void cancelTask(TimerScheduler timer, TimerTask task) {
		cancel(timer, task);
	}
}
