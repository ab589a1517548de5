/*
 * Opens SwitchAppModule's confirmation dialog when the switch button is clicked, but only when
 * ClickGuard.isAllowed() lets the click through.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SwitchClickListener implements View.OnClickListener {
	final SwitchAppModule module;

	SwitchClickListener(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			module.showSwitchDialog();
		}
	}

}
