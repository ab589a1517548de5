/*
 * When ClickGuard allows the click, opens an item activity for the ChooserHost's firstItem,
 * passing its id, parent id, numeric type, option and spot layout with the engine preferences.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class ItemClickListener implements View.OnClickListener {
	ItemClickListener(ChooserHost chooserHost) {
		owner = chooserHost;
	}

	final ChooserHost owner;

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
		   AppUtils.openItemActivity(owner.firstItem.getItemId(), owner.firstItem.getParentId(),
				   Integer.parseInt(owner.firstItem.getType()), owner.firstItem.getOption1(),
				   owner.firstItem.getSpotLayout(), EngineCore.prefs, owner.context);
		}
	}
}
