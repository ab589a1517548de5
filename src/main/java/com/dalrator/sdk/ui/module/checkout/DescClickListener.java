/*
 * Opens the item screen when the description area is tapped, using the item that loadItem picked.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class DescClickListener implements View.OnClickListener {
	final ShopDetailsSimpleModule module;

	DescClickListener(ShopDetailsSimpleModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		// item stays null until loadItem finds a child item, so taps before that, or on an entry
		// with no children, do nothing.
		if (module.item == null) {
			return;
		}
		AppUtils.openItemActivity(module.item.getItemId(), module.item.getParentId(), 2, "", null,
				EngineCore.prefs, module.context);
	}
}
