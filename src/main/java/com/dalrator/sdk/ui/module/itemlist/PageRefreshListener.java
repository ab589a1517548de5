/*
 * Relays a click on the grid module's refresh text to showNextPage, which moves the grid on to its
 * next page.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

class PageRefreshListener implements View.OnClickListener {
	final GridRecommendModule gridModule;

	PageRefreshListener(GridRecommendModule context) {
		this.gridModule = context;
	}

	@Override
	public void onClick(View arg0) {
		gridModule.showNextPage();
	}
}
