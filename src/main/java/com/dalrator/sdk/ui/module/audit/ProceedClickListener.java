/*
 * Opens the page's audit check on every tap of the proceed button, with no click guard and no
 * auditLoaded check.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

class ProceedClickListener implements View.OnClickListener {

    final AuditInfoModule page;

    ProceedClickListener(AuditInfoModule page) {
        this.page = page;
    }

    public void onClick(View view) {
        page.openAuditCheck();
    }
}
