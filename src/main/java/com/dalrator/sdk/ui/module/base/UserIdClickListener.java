/*
 * When ClickGuard allows the click, it sets the module's third title to AppSettings.pageId, turned
 * into a string by concatenating it with an empty string.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ClickGuard;

class UserIdClickListener implements View.OnClickListener {

	private final SpotliveModule owner;

	UserIdClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			owner.setTitle3(AppSettings.pageId + "");
		}
	}
}
