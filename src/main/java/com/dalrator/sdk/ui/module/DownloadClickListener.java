/*
 * Opens the market page for the app item's Android bundle id when the download button is clicked,
 * and does nothing while SwitchAppModule has no appItem yet.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.tools.ClickGuard;

class DownloadClickListener implements View.OnClickListener {
	final SwitchAppModule module;

	DownloadClickListener(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			if (module.appItem != null) {
				String androidBundleId = module.getAndroidBundleId(module.appItem);
				// getAndroidBundleId returns null for a missing or bad JSON key or the literal
				// "null", and those cases, like an empty id, show a short toast instead.
				if (androidBundleId==null||androidBundleId.equals("")) {
					Toast.makeText(module.context, "app还未上线", Toast.LENGTH_SHORT).show();
					return;
				}
				AppUtils.openMarketPage(androidBundleId, module.context);
			}
		}
	}

}
