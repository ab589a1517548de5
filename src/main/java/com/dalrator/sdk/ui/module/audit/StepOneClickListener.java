/*
 * Once AuditInfoModule.auditLoaded is true, sets pickerType to 1 and shows the page's picker.
 * Before that, it builds a message dialog saying the application notes must be read first; closing
 * that dialog opens the audit check.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.ui.view.MessageDialog;

class StepOneClickListener implements View.OnClickListener {
	final AuditInfoModule page;

	StepOneClickListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onClick(View view) {
		if (!AuditInfoModule.auditLoaded) {
			MessageDialog messageDialog = new MessageDialog(page.context);
			messageDialog.setTitleAndMessage("温馨提示", "您在查看申请须知后才能完成如下步骤！");
			messageDialog.setCloseCallback(new DialogConfirmListener(this));
			return;
		}
		page.pickerType = 1;

		page.showPicker();
	}
}
