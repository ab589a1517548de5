/*
 * Keeps the owning module's loginReady flag in step with the agreement checkbox, and
 * LoginClickListener reads that flag before it starts sign-in.
 */
package com.dalrator.sdk.ui.module.base;

import android.widget.CompoundButton;

import com.dalrator.sdk.engine.ResourceIndex;

class AgreeCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	private final SpotliveModule owner;

	AgreeCheckedListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.loginReady = isChecked;
		if (owner.loginReady) {
			// Only checking the box restores the normal colour, which undoes the red set by a
			// blocked login tap; unchecking leaves the current colour in place.
			owner.agreementText.setTextColor(owner.getResources().getColor(ResourceIndex.lookupId("R.color.login_txt_color")));
		}

	}
}
