/*
 * Calls the form module's submitOrder on a next-step click, but only when ClickGuard.canClick
 * returns true.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class NextStepClickListener implements View.OnClickListener {
    final OrderFormModule module;

	NextStepClickListener(OrderFormModule module) {
        this.module = module;
    }

    @Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
            module.submitOrder();
		}
	}
}
