/*
 * Item-click handler for a list in SubtitleItemGrid: it looks up the clicked item by position in
 * that module's items and opens it.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ListItemClickListener implements AdapterView.OnItemClickListener {

	final SubtitleItemGrid module;

	ListItemClickListener(SubtitleItemGrid subtitleItemGrid) {
		this.module = subtitleItemGrid;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long arg3) {
		if (!ClickGuard.isClickAllowed())
			return;
		// The position indexes module.items directly, so that list must match what the adapter
		// shows.
		Item item = (Item) module.items.get(position);
		// one fixed item id is opened as module type 100000070
		if (item.getItemId().longValue() - 229438L == 0L) {
			AppUtils.openItemActivity(item.getItemId(), item.getParentId(), 100000070, "", null, EngineCore.prefs,
					module.context);
		} else {
			// Any other item opens with its own type, which must parse as an integer, plus its
			// option1 and spot layout.
			AppUtils.openItemActivity(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()),
					item.getOption1(), item.getSpotLayout(), EngineCore.prefs, module.context);
		}
	}

}
