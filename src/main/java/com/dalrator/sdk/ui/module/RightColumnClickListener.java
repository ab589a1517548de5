/*
 * Opens the tapped item from the right column when ClickGuard allows. It holds the odd-index list
 * from CategoryModule.bindColumns, so position 0 is the second child and position 1 the fourth.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.List;

class RightColumnClickListener implements AdapterView.OnItemClickListener {
	private final List items;
	final CategoryModule module;
	
	RightColumnClickListener(CategoryModule module,List rightItemList) {
		this.module = module;
		this.items = rightItemList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ClickGuard.isClickAllowed()) {
			Item item = (Item) items.get(position);
			module.openItem(item.getItemId(), item.getParentId(), item.getType(), item.getOption1(), item.getSpotLayout());
		}
	}
}
