/*
 * Click handler for the phone row: dials the first address's contact telephone when shop and
 * number both exist, otherwise shows a toast saying no phone is set.
 */
package com.dalrator.sdk.ui.module.business2;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;

class PhoneClickListener implements View.OnClickListener {

	final BusinessDetailsModule owner;

	PhoneClickListener(BusinessDetailsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.shop != null && owner.shop.contactTelephone != null) {
			AppSettings.dial(owner.shop.contactTelephone, owner.context);
		} else {
			owner.openLoginPage("未设置联系电话");
		}
	}

}
