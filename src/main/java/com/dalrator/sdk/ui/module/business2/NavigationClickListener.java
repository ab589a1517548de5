/*
 * Click handler for the navigation row; it forwards to the owner's startNavigation, which needs
 * the business loaded.
 */
package com.dalrator.sdk.ui.module.business2;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

	final BusinessDetailsModule owner;

	NavigationClickListener(BusinessDetailsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.startNavigation();
	}

}
