/*
 * Receives the business-load result: parses it into merchants, keeps the first as the owner's
 * business and title, then triggers dataLoader so the header binds; failures are ignored.
 */
package com.dalrator.sdk.ui.module.business2;

import com.dalrator.sdk.tools.merchants.Merchant;
import com.dalrator.sdk.ui.module.business.BusinessFragment;
import com.dalrator.sdk.ui.module.task.SettingsTask;

import java.util.List;

class LoadCallback implements SettingsTask.Listener {

	final BusinessDetailsModule owner;

	LoadCallback(BusinessDetailsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(String response) {
		response = BusinessFragment.parseOptions(response);
		List<Merchant> merchants = Merchant
				.parseMerchantSections(response);
		// get(0) requires the parsed response to hold at least one merchant.
		owner.business = merchants.get(0);
		owner.currentTitle = owner.business.getName();
		owner.setTitle3(owner.currentTitle);
		owner.dataLoader.triggerCallback();
	}

	@Override
	public void onFailure() {
	}

}
