/*
 * Click handler for the rating count that only shows the owner's short toast with a fixed message.
 */
package com.dalrator.sdk.ui.module.business2;

import android.view.View;

class ToastClickListener implements View.OnClickListener {

	final BusinessDetailsModule owner;

	ToastClickListener(BusinessDetailsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		owner.openLoginPage("暂未开通");
	}

}
