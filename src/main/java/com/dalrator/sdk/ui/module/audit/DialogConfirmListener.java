/*
 * When the message dialog closes, opens the audit check on the page held by the
 * StepOneClickListener that created this listener.
 */
package com.dalrator.sdk.ui.module.audit;

import com.dalrator.sdk.ui.view.MessageDialog;

class DialogConfirmListener implements MessageDialog.CloseCallback {
	final StepOneClickListener owner;

	DialogConfirmListener(StepOneClickListener owner) {
		this.owner = owner;
	}

	public void onClose() {
		owner.page.openAuditCheck();
	}
}
