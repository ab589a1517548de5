package com.dalrator.sdk.system;

import android.content.Context;

/**
 * Same dialog as DialogHelper.showConfirmDialog.
 */
public class ConfirmDialog {

	public interface ConfirmCallback extends DialogHelper.ConfirmCallback {
	}

	public static void show(String title, String message, Context context, ConfirmCallback callback) {
		DialogHelper.showConfirmDialog(title, message, context, callback);
	}
}
