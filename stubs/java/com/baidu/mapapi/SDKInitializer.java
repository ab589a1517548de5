// Stand-in for the Baidu Map SDK (com.baidu.mapapi), not the vendor's code: keeps the application
// context for the other stand-ins (BitmapDescriptorFactory decodes resources with it).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
