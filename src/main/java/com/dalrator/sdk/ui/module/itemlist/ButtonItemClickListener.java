/*
 * Click handler for one grid button: it opens the item it was built with, using the adapter's
 * context.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ButtonItemClickListener implements View.OnClickListener {
	final ButtonGridModule.ButtonAdapter adapter;

	ButtonItemClickListener(ButtonGridModule.ButtonAdapter buttonAdapter,
			Item item) {
		this.adapter = buttonAdapter;
		this.item = item;
	}

	private final Item item;

	@Override
	public void onClick(View v) {
		// Clicks refused by ClickGuard do nothing; the item's type must hold a decimal integer or
		// parseInt throws.
		if (!ClickGuard.isClickAllowed())
			return;
		AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
				Integer.parseInt(item.getType()), item.getOption1(),
				item.getSpotLayout(), EngineCore.prefs, adapter.context);
	}

}
