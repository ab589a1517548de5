/*
 * Dialog callback that, on confirm, dials the number held in the owning item's subtitle, read at
 * the moment of confirming.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.ui.view.MessageDialog;

class ContactServiceClickListener implements MessageDialog.CloseCallback {

	final ContactServiceItem owner;

	ContactServiceClickListener(ContactServiceItem owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		AppSettings.dial(owner.getSubtitle(), owner.context);// 呼叫所填号码
	}

}
