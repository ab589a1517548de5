/*
 * Opens the tapped row of RefreshListModule's list when ClickGuard allows, reading from the
 * module's items. Positions are shifted down by one for the header, so tapping position 1 opens
 * items[0].
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class RefreshListItemClickListener implements AdapterView.OnItemClickListener {
	
	final RefreshListModule module;

	RefreshListItemClickListener(RefreshListModule module) {
		this.module = module;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ClickGuard.isClickAllowed()) {
			// the list view's first row is its header
			Item item = (Item) module.items.get(position - 1);
			module.openItem(item.getItemId(), item.getParentId(),
					item.getType(), item.getOption1(), item.getSpotLayout());
		}
	}
}
