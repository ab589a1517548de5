/*
 * When ClickGuard allows the click, it opens the first child of the module's current entry by
 * passing that child's item id and parent id to loadData, then sets the module's hideSlide flag.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.List;

class ChildItemClickListener implements View.OnClickListener {

	private final SpotliveModule owner;

	ChildItemClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {

			List<Item> itemList = AppUtils.getChildItems(owner.currentEntry.getItemId(), "", 0);
			// If the entry has no children, the click does nothing; when there are several, only
			// the first one is used.
			if (itemList.size() > 0) {
				Long itemId = itemList.get(0).getItemId();
				owner.loadData(itemId, itemList.get(0).getParentId(), "", "", null);
				owner.hideSlide = true;

			}
		}
	}
}
