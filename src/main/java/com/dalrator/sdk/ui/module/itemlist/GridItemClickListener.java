/*
 * Click handler for one image in the cover grid; it opens the item it was built with, in the
 * adapter's context.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class GridItemClickListener implements View.OnClickListener {
	final GridModule.GridAdapter adapter;

	GridItemClickListener(GridModule.GridAdapter adapter, Item item) {
		this.adapter = adapter;
		this.item = item;
	}

	private final Item item;

	@Override
	public void onClick(View v) {
		// Clicks refused by ClickGuard are dropped; the item type must parse as an integer.
		if (!ClickGuard.isClickAllowed())
			return;
		AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
				Integer.parseInt(item.getType()), item.getOption1(),
				item.getSpotLayout(), EngineCore.prefs, adapter.context);
	}

}
