/*
 * Opens the tapped section-one row when ClickGuard allows. It re-queries the second top-level
 * item's children with the same arguments bindPartOne used, and since that list shows the first
 * three children in order, rows 0 to 2 match the same indexes in the full query.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.List;

class PartOneItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryModule module;
	
	PartOneItemClickListener(CategoryModule module) {
		this.module = module;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ClickGuard.isClickAllowed()) {
			List list = AppUtils.queryItemsSorted(((Item) module.items.get(1)).getItemId().longValue(), 0, 1);
			Item item = (Item) list.get(position);
			module.openItem(item.getItemId(), item.getParentId(),
					item.getType(), item.getOption1(), item.getSpotLayout());
		}
	}

}
