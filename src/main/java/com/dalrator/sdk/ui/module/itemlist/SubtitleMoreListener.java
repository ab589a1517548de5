/*
 * Handles the more text of SubtitleItemGrid. On an allowed click it stores the item's id and the
 * grid's maxItems in RefreshListModule's static fields. It then opens an item activity with type
 * code 100000024 and null ids.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class SubtitleMoreListener implements View.OnClickListener {
	final SubtitleItemGrid owner;
	private final Item item;

	SubtitleMoreListener(SubtitleItemGrid grid, Item item) {
		this.owner = grid;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.canClick()) {
			// The static fields are written before the open call, since that call passes null for
			// both ids.
			RefreshListModule.parentItemId = this.item.getItemId();
			RefreshListModule.startIndex = this.owner.maxItems;
			AppUtils.openItemActivity(null, null, 100000024, "", null,
					EngineCore.prefs, this.owner.context);
		}
	}
}
