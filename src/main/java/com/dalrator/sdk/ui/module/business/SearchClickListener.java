/*
 * Reloads the ChooserHost's data from its params' type ids with empty filters, but only once its
 * ready flag is set.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	SearchClickListener(ChooserHost chooserHost) {
		owner = chooserHost;
	}

	final ChooserHost owner;

	@Override
	public void onClick(View v) {
		if (owner.ready) {
			owner.loadData(owner.params.itemTypeId, owner.params.mainTypeId, "", "", null);
		}
	}

}
