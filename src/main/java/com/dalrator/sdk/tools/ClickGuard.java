package com.dalrator.sdk.tools;

/**
 * Drops a tap that follows the last allowed one within MIN_INTERVAL ms (double taps).
 */
public class ClickGuard {
	private static final long MIN_INTERVAL = 500;
	private static long lastClickTime;

	public static synchronized boolean canClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < MIN_INTERVAL)
			return false;
		lastClickTime = now;
		return true;
	}

	public static boolean isClickAllowed() {
		return canClick();
	}

	public static boolean isAllowed() {
		return canClick();
	}

	public static boolean allowClick() {
		return canClick();
	}

	public static boolean allow() {
		return canClick();
	}
}
