/*
 * Calls submitAudit only when validateInput passes; otherwise it shows an "information incomplete"
 * toast and returns.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
	final AuditInfoModule page;

	SubmitClickListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onClick(View view) {

		if (!page.validateInput()) {
			Toast.makeText(page.context, "信息不完整", Toast.LENGTH_SHORT).show();
			return;
		}

		page.submitAudit();
	}
}
