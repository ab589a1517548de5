/*
 * Reopens the confirm module's pay-type dialog on every click, with no ClickGuard check.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final OrderConfirmModule module;

    RetryClickListener(OrderConfirmModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        module.showPayTypeDialog();
    }
}
