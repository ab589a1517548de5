/*
 * Click handler that shares the owning ContactModule's firstItem through EngineCore.shareItem,
 * passing its ids as strings. Nothing happens while firstItem is null.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class ContactShareClickListener implements View.OnClickListener {

	final ContactModule owner;

	ContactShareClickListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			if (owner.firstItem != null)
				EngineCore.shareItem(owner.context, owner.firstItem.getItemId() + "", owner.firstItem.getParentId() + "");
		}
	}
}
