package com.dalrator.sdk.tools;

import android.util.Log;

/**
 * The build switch, read under three names. It is on in release builds, where log and print say
 * nothing. Off, the build is a debug build: logs print, and the callers add their developer aids
 * (QR scanner, sample gift cards, error logs on the SD card, StrictMode).
 */
public class DebugLog {
	public static boolean enabled = true;
	public static boolean debugMode = enabled;
	public static boolean isRelease = enabled;

	public static void log(String tag, Object msg) {
		if (!enabled)
			Log.d(tag, String.valueOf(msg));
	}

	public static void print(String tag, String msg) {
		log(tag, msg);
	}
}
