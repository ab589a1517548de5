// Stand-in for the GCM client library (com.google.android.gcm.GCMRegistrar). There is no GCM
// service: checkDevice rejects devices without Google services, no registration id ever arrives.
package com.google.android.gcm;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GCMRegistrar {
	private static final String GSF_PACKAGE = "com.google.android.gsf";

	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
		}
	}

	public static void register(Context context, String... senderIds) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void onDestroy(Context context) {
	}
}
