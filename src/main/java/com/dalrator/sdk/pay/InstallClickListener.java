/*
 * Button handler for the install prompt: asks the UnionPay SDK to install its payment plugin from
 * the given activity, then dismisses the dialog.
 */
package com.dalrator.sdk.pay;

import android.app.Activity;
import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

class InstallClickListener implements DialogInterface.OnClickListener {
	
	private final Activity activity;
	final UnionPayHandler owner;

	InstallClickListener(UnionPayHandler owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UPPayAssistEx.installUPPayPlugin(activity);
        dialog.dismiss();
    }
	
}
