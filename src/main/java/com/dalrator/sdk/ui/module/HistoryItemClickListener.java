/*
 * Opens the tapped history entry. The list position is one above the index into module.items, so
 * tapping position 1 reads items.get(0). The item is stored as module.firstItem, and its id,
 * parent id, type, option1 and layout are passed to loadData.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryModule module;

	HistoryItemClickListener(HistoryModule module) {
		this.module = module;
	}

	public void onItemClick(AdapterView parent, View v, int itemPosition,
			long id) {
		if (!ClickGuard.isAllowed())
			return;
		int position = itemPosition - 1;
		module.firstItem = (Item) module.items.get(position);
		DebugLog.log(
				"SpotliveNewsListModule",
				"type:" + module.firstItem.getType() + "  itemId:"
						+ module.firstItem.getItemId() + "  position:"
						+ position);
		module.loadData(module.firstItem.getItemId(),
				module.firstItem.getParentId(), module.firstItem.getType(),
				module.firstItem.getOption1(), module.firstItem.getSpotLayout());
	}

}
