package com.dalrator.sdk.tools;

import android.util.Log;

/**
 * Debug switch of the engine. Release builds leave enabled off: log and print then say nothing.
 */
public class DebugLog {
	public static boolean enabled = false;
	public static boolean debugMode = enabled;
	public static boolean isRelease = !enabled;

	public static void log(String tag, Object msg) {
		if (enabled)
			Log.d(tag, String.valueOf(msg));
	}

	public static void print(String tag, String msg) {
		log(tag, msg);
	}
}
