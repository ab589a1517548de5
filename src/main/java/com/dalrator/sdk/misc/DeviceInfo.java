package com.dalrator.sdk.misc;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Push registration id of this device from GCM; "" while none is known. Throws when the device
 * cannot use GCM, which the callers catch.
 */
public class DeviceInfo {

	public static String getRegistrationId(Context context) {
		GCMRegistrar.checkDevice(context);
		return GCMRegistrar.getRegistrationId(context);
	}
}
