/*
 * Close callback of the dial prompt; it dials the static details' phone number through
 * AppSettings.dial with the module's context.
 */
package com.dalrator.sdk.ui.module;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.ui.view.MessageDialog;

class PhoneConfirmListener implements MessageDialog.CloseCallback {


	final PhoneClickListener owner;

	PhoneConfirmListener(PhoneClickListener phoneClickListener) {
		this.owner=phoneClickListener;
	}

	@Override
	public void onClose() {
		AppSettings.dial(MapDetailsModule.details.getPhone(), owner.owner.context);
	}

}
