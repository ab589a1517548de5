/*
 * Opens the terms screen by setting TermsOfUseModule's static file name and title, then opening
 * item 100000029. The module's unusedFlag serves as a two-second tap lock that TermsResetRunnable
 * releases.
 */
package com.dalrator.sdk.ui.module.base;

import android.os.Handler;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.TermsOfUseModule;

class TermsClickListener implements View.OnClickListener {

	/**
	 * Package-visible so that TermsResetRunnable can clear the module's flag through this
	 * listener.
	 */
	final SpotliveModule owner;

	TermsClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			// While the flag is true, taps are ignored even when ClickGuard allows them.
			if (!owner.unusedFlag) {
				// The static name and title are set before the item activity is opened.
				TermsOfUseModule.termsFileName = "terms_of_use.html";
				TermsOfUseModule.termsTitle = AppUtils.getStringById(owner.context, ResourceIndex.lookupId("R.string._the_agreement_"));
				owner.unusedFlag = true;
				AppUtils.openItemActivity(null, null, 100000029, "", null, EngineCore.prefs, owner.context);
				// Ignore further taps for two seconds
				new Handler().postDelayed(new TermsResetRunnable(this), 2000);
			}
		}
	}
}
