/*
 * When ClickGuard allows the click and AppSettings.enabledFlag is false, it calls
 * ActivityStack.readdTop() and stops. Otherwise it opens item 100000066 through
 * AppUtils.openItemActivity, but only in the staging app.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class PromoClickListener implements View.OnClickListener {

	private final SpotliveModule owner;

	PromoClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			if (!AppSettings.enabledFlag) {
				ActivityStack.readdTop();
				return;
			}
			// With the flag set and any other app identity, the click does nothing.
			if (AppIdentity.isStagingApp())
				AppUtils.openItemActivity(null, null, 100000066, "", null, EngineCore.prefs, owner.context);
		}
	}
}
