/*
 * Click handler for one image in the horizontal list; it opens the item it was built with, using
 * the adapter's context.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class HorizontalItemClickListener implements View.OnClickListener {
	final HorizontalModule.HorizontalAdapter adapter;

	HorizontalItemClickListener(HorizontalModule.HorizontalAdapter horizontalAdapter,
			Item item) {
		this.adapter = horizontalAdapter;
		this.item = item;
	}

	private final Item item;

	@Override
	public void onClick(View v) {
		// Clicks refused by ClickGuard are ignored; the item type must be a decimal integer for
		// parseInt.
		if (!ClickGuard.isClickAllowed())
			return;
		AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
				Integer.parseInt(item.getType()), item.getOption1(),
				item.getSpotLayout(), EngineCore.prefs, adapter.context);
	}

}
