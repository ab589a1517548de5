/*
 * Dialog button handler for browse history. When ClickGuard allows the click, it dismisses the
 * dialog and then either clears all history through the module, or unmarks the item at position,
 * saves it, and reloads the module's list and adapter.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class BrowseRemoveListener implements DialogInterface.OnClickListener {

	private final boolean clearAll;
	private final int position;
	 final BrowseHistoryModule module;
	
	BrowseRemoveListener(BrowseHistoryModule module, boolean clearAll, int position)
	{
		this.module = module;
		this.clearAll = clearAll;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.allowClick()) {
			dialog.dismiss();
			if (clearAll) {
				module.clearAll();
			} else {
				// unmark a single item as browsed, then reload the list
				Item browseItem = (Item) module.browseItems.get(position);
				browseItem.setBrowse(0L);
				EngineCore.itemDao.update(browseItem);

				module.browseItems.clear();
				module.browseItems = AppUtils.getBrowsableItems();
				module.adapter.setItems(module.browseItems);
				module.adapter.notifyDataSetChanged();
				// An emptied list switches the module to its empty view with the second empty text
				// and hides the QR code button.
				if (module.browseItems.size() == 0) {
					module.showEmptyText(module.emptyText2);
					module.showEmptyView();
					module.qrCodeButton.setVisibility(View.GONE);
				}
			}

		}
	}

}
