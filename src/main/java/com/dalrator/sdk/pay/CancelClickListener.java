/*
 * Button handler for the UnionPay install prompt that only dismisses the dialog.
 */
package com.dalrator.sdk.pay;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final UnionPayHandler owner;

	CancelClickListener(UnionPayHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
