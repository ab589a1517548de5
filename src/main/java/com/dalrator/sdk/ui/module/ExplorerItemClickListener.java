/*
 * Row click handler for an explorer list: subtracts the header rows to get an index into
 * explorerItems, stores that item as the module's firstItem and loads it with its own type, option
 * and layout.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ExplorerItemClickListener implements AdapterView.OnItemClickListener {
	final ExplorerModule explorerModule;

	ExplorerItemClickListener(ExplorerModule explorerModule) {
		this.explorerModule = explorerModule;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		if (ClickGuard.isAllowed()) {
			position = position - explorerModule.listView.getHeaderViewsCount();
			// Any failure, such as a header tap giving a negative index, is swallowed and the
			// click does nothing.
			try {
				explorerModule.firstItem = (Item) explorerModule.explorerItems.get(position);
				explorerModule.loadData(explorerModule.firstItem.getItemId(), explorerModule.firstItem.getParentId(),
				        explorerModule.firstItem.getType(), explorerModule.firstItem.getOption1(), explorerModule.firstItem.getSpotLayout());
			} catch (Exception ex) {
			}
		}
	}
}
