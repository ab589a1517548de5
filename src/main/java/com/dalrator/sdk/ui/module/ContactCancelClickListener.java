/*
 * Click handler on the cancel text view that slides the contact form away, then hides the soft
 * keyboard for the module's context.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;

class ContactCancelClickListener implements View.OnClickListener {
	final EventModule eventModule;

	ContactCancelClickListener(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void onClick(View v) {
		eventModule.hideContactForm();
		AppUtils.hideSoftKeyboard(eventModule.context);
	}
}
