/*
 * Sets pickerType to 2 before calling showPicker. Unlike step one, it makes no auditLoaded check.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

class StepTwoClickListener implements View.OnClickListener {

	final AuditInfoModule page;

	StepTwoClickListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onClick(View clickView) {

		page.pickerType = 2;

		page.showPicker();
	}
}
