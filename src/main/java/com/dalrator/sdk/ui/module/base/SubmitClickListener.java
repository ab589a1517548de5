/*
 * Calls the module's loadData with null item and parent ids and the id "100000043" on every click,
 * without a ClickGuard check.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	private final SpotliveModule owner;

	SubmitClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {
		owner.loadData(null, null, "100000043", "", null);
	}
}
