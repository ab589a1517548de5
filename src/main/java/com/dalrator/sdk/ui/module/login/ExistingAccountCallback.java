/*
 * Close hook for the account-exists dialog. It empties the module's phone field, which it reaches
 * through the task's module reference.
 */
package com.dalrator.sdk.ui.module.login;

import com.dalrator.sdk.ui.view.MessageDialog;

class ExistingAccountCallback implements MessageDialog.CloseCallback {

	final RegistrationModule.RegistrationTask task;

	ExistingAccountCallback(RegistrationModule.RegistrationTask task) {
		this.task = task;
	}

	@Override
	public void onClose() {
		task.module.phoneItem.setValue("");
	}

}
