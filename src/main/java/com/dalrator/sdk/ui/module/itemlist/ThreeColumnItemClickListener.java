/*
 * Opens the tapped cell's item for ThreeColumnItemGrid. When ClickGuard allows the click, it takes
 * the item at the same position in the grid's full items list. It passes that item's id, parent
 * id, type, option and layout to AppUtils.openItemActivity.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ThreeColumnItemClickListener implements
		AdapterView.OnItemClickListener {
	final ThreeColumnItemGrid owner;

	ThreeColumnItemClickListener(ThreeColumnItemGrid grid) {
		this.owner = grid;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		if (ClickGuard.canClick()) {
			Item clickedItem = (Item) this.owner.items.get(position);
			AppUtils.openItemActivity(clickedItem.getItemId(),
					clickedItem.getParentId(),
					Integer.parseInt(clickedItem.getType()),
					clickedItem.getOption1(),
					clickedItem.getSpotLayout(), EngineCore.prefs,
					this.owner.context);
		}
	}
}
