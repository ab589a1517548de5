// Stand-in for the Gexin (Getui) push SDK's push manager, under the obfuscated names the app calls:
// c.a() is the instance, a(Context) starts the push service, b(Context) stops it. No pushes arrive.
package com.igexin.sdk;

import android.content.Context;

public class c {
	private static final c INSTANCE = new c();
	private boolean running;

	public static c a() {
		return INSTANCE;
	}

	public void a(Context context) {
		running = true;
	}

	public void b(Context context) {
		running = false;
	}
}
