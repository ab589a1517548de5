package com.dalrator.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Marks the app as activated on this device the first time it starts, and names the app in a
 * short notice then. Later starts do nothing.
 */
public class AppActivation {
	private final String appName;
	private final String packageName;

	public AppActivation(String appName, String packageName) {
		this.appName = appName;
		this.packageName = packageName;
	}

	public void activate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("activation", Context.MODE_PRIVATE);
		if (prefs.contains(packageName))
			return;
		prefs.edit().putLong(packageName, System.currentTimeMillis()).commit();
		Toast.makeText(context, appName, Toast.LENGTH_SHORT).show();
	}
}
