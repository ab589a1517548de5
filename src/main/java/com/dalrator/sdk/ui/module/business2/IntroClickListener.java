/*
 * Click handler for the introduction row that only shows the owner's short toast with a fixed
 * message.
 */
package com.dalrator.sdk.ui.module.business2;

import android.view.View;

class IntroClickListener implements View.OnClickListener {

	final BusinessDetailsModule owner;

	IntroClickListener(BusinessDetailsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.openLoginPage("暂未开通");
	}

}
