/*
 * Tapping the first tab moves the page's view pager to page 0, which fires PageChangeListener.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	final AuditInfoModule page;

	FirstTabClickListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onClick(View view) {
		page.viewPager.setCurrentItem(0);
	}

}
