/*
 * Shares the current entry by passing its item id and parent id, as strings, to
 * EngineCore.shareItem; taps blocked by ClickGuard, or made before an entry is set, do nothing.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class ShareClickListener implements View.OnClickListener {
	final ShopDetailsModule shopPage;

	ShareClickListener(ShopDetailsModule page) {
		this.shopPage = page;
	}

	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		if (shopPage.currentEntry != null)
			EngineCore.shareItem(shopPage.context,
					shopPage.currentEntry.getItemId() + "", shopPage.currentEntry
							.getParentId() + "");
	}
}
