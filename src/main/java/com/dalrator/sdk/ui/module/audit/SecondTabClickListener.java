/*
 * Tapping the second tab moves the page's view pager to page 1, which fires PageChangeListener.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

	final AuditInfoModule page;

	SecondTabClickListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onClick(View view) {
		page.viewPager.setCurrentItem(1);
	}

}
