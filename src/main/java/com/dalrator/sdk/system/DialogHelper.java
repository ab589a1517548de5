package com.dalrator.sdk.system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalrator.sdk.engine.ResourceIndex;

/**
 * Yes/no dialog. The callback runs only when the positive button is pressed; cancel just closes.
 */
public class DialogHelper {

	public interface ConfirmCallback {

		void onConfirm();
	}

	public static void showConfirmDialog(String title, String message, Context context,
			final ConfirmCallback callback) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(ResourceIndex.lookupId("R.string.positive"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.onConfirm();
							}
						})
				.setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), null).create().show();
	}
}
