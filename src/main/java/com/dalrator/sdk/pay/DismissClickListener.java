/*
 * Button handler for the UnionPay error dialog; pressing it just dismisses the dialog.
 */
package com.dalrator.sdk.pay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener { 

	final UnionPayHandler owner;

	DismissClickListener(UnionPayHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
	
}
