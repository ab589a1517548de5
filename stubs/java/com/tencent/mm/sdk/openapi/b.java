// Stand-in for the WeChat SDK's API factory, under the obfuscated names the app calls:
// b.a(context, appId) makes the API object, whose a(appId) registers the app. Nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class b {
	public static Api a(Context context, String appId) {
		return new Api(appId);
	}

	public static final class Api {
		private String appId;

		Api(String appId) {
			this.appId = appId;
		}

		/** Registers the app id; always succeeds. */
		public boolean a(String appId) {
			this.appId = appId;
			return true;
		}
	}
}
