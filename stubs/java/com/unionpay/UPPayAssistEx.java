// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx). No payment is ever made:
// startPay reports the plugin as present (0) and, after the call returns, hands the activity the
// plugin's answer "pay_result" = "fail" through its onActivityResult, on the main thread.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	private static final int PLUGIN_VALID = 0;
	private static final int PLUGIN_NOT_FOUND = -1;
	private static final int REQUEST_CODE = 10;

	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		if (!(context instanceof Activity)) {
			return PLUGIN_NOT_FOUND;
		}
		final Activity activity = (Activity) context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent().putExtra("pay_result", "fail");
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return PLUGIN_VALID;
	}

	/** Nothing can be installed: returns false. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
