/*
 * When ClickGuard.canClick returns true, dials through AppSettings using the module's context;
 * otherwise the click does nothing.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ClickGuard;

class OrderAllocationCallClickListener implements View.OnClickListener {
	final OrderAllocationModule module;

	OrderAllocationCallClickListener(OrderAllocationModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View arg0) {
		if (ClickGuard.canClick()) {
			AppSettings.dial("", module.context);
		}

	}
}
