package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

/**
 * Share icon of the product page.
 */
class ShopClickListener implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	ShopClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick() && owner.currentEntry != null)
			EngineCore.shareItem(owner.context, owner.currentEntry.getItemId() + "",
					owner.currentEntry.getParentId() + "");
	}
}
