/*
 * Handles a tap on the agreement link. If ClickGuard allows the click, it sets the static terms
 * file name and the title "agreement terms" on TermsOfUseModule, then opens an item activity using
 * the page's context.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.TermsOfUseModule;

class AgreementClickListener implements View.OnClickListener {
	final AuditInfoModule page;

	AgreementClickListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onClick(View view) {
		if (!ClickGuard.isAllowed())
			return;
		TermsOfUseModule.termsFileName = "audit_xieyi.html";
		TermsOfUseModule.termsTitle = "协议条款";
		AppUtils.openItemActivity(null, null, 100000029, "", null,
				EngineCore.prefs, page.context);
	}
}
