/*
 * Close hook for the signup-success dialog. It empties all six form fields of the task's module,
 * then finishes the module's context, which must be an Activity for the cast to work.
 */
package com.dalrator.sdk.ui.module.login;

import android.app.Activity;

import com.dalrator.sdk.ui.view.MessageDialog;

class SignupSuccessCallback implements MessageDialog.CloseCallback {

	final RegistrationModule.RegistrationTask task;

	SignupSuccessCallback(RegistrationModule.RegistrationTask task) {
		this.task = task;
	}

	@Override
	public void onClose() {
		task.module.phoneItem.setValue("");
		task.module.passwordItem.setValue("");
		task.module.confirmPasswordItem.setValue("");
		task.module.companyNameItem.setValue("");
		task.module.companyAddressItem.setValue("");
		task.module.emailItem.setValue("");
		((Activity) task.module.context).finish();
	}

}
