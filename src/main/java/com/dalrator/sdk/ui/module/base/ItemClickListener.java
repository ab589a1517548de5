/*
 * When ClickGuard allows the click, it reloads the module's current entry through loadData, using
 * the first child in place of the configured root item.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.List;

class ItemClickListener implements View.OnClickListener {

	private final SpotliveModule owner;

	ItemClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			Long itemId = owner.currentEntry.getItemId();
			// The root item is replaced by its first child
			if (itemId == AppSettings.rootItemId) {
				List<Item> itemList = AppUtils.getChildItemsOf(itemId);
				// The root item must have at least one child here, because an empty list makes
				// get(0) throw IndexOutOfBoundsException.
				itemId = itemList.get(0).getItemId();
			}
			// The parent id is taken from the current entry even when itemId has been replaced by
			// the root's child.
			owner.loadData(itemId, owner.currentEntry.getParentId(), "100000014", "", null);
		}
	}
}
