/*
 * Opens the full list behind section one's more text when ClickGuard allows. It writes the second
 * top-level item's id and a start index of 3 into RefreshListModule's static fields before
 * openItem, because that module reads them when it loads its items.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.List;

class MoreClickListener implements View.OnClickListener {
	private final List clickedItems;
	final CategoryModule module;
	
	MoreClickListener(CategoryModule module,List items) {
		this.module = module;
		this.clickedItems = items;
	}

	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			RefreshListModule.parentItemId = ((Item) clickedItems.get(1)).getItemId();
			RefreshListModule.startIndex = 3;
			module.openItem(null, null, "100000024", "", null);
		}
	}
}
