package com.dalrator.sdk.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Type of the active connection (ConnectivityManager.TYPE_*), or TYPE_NONE (-1) when offline.
 */
public class NetworkUtils {
	public static final int TYPE_NONE = -1;
	public static final int networkNone = TYPE_NONE;

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return TYPE_NONE;
		return info.getType();
	}

	public static int getType(Context context) {
		return getNetworkType(context);
	}
}
