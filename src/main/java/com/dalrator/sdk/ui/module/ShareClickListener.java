/*
 * Shares the module's current entry through EngineCore.shareItem, passing its item id and parent
 * id as strings; it does nothing while there is no current entry.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class ShareClickListener implements View.OnClickListener {
	final SwitchAppModule module;

	ShareClickListener(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			if (module.currentEntry != null) {
				EngineCore.shareItem(module.context,
						module.currentEntry.getItemId() + "",
						module.currentEntry.getParentId() + "");
			}
		}
	}
}
