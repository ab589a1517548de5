/*
 * Handles the more link of ButtonGridModule: after a ClickGuard check, it opens a type-100000024
 * screen.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class MoreButtonClickListener implements View.OnClickListener {
	final ButtonGridModule module;

	MoreButtonClickListener(ButtonGridModule macroButtonModule, Item item) {
		this.module = macroButtonModule;
		this.item = item;
	}

	private final Item item;

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isClickAllowed())
			return;
		// The static fields on RefreshListModule are set before opening, passing the item's id and
		// maxItems, 15, as the start index.
		RefreshListModule.parentItemId = item.getItemId();
		RefreshListModule.startIndex = module.maxItems;
		AppUtils.openItemActivity(null, null, 100000024, "", null, EngineCore.prefs,
				module.context);
	}

}
