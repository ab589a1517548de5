/*
 * Share button listener that converts the current entry's item id and parent id to strings and
 * passes them to EngineCore.shareItem.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class ShareClickListener implements View.OnClickListener {
	final ShopDetailsSimpleModule module;

	ShareClickListener(ShopDetailsSimpleModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		// A tap is ignored while no entry is bound.
		if (module.currentEntry != null) {
			EngineCore.shareItem(module.context, "" + module.currentEntry.getItemId(),
					"" + module.currentEntry.getParentId());
		}
	}
}
