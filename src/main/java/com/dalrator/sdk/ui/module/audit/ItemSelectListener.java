/*
 * Only a tap on row 0 has an effect: it moves the page's view pager to page 1. Taps on all other
 * rows are ignored.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements android.widget.AdapterView.OnItemClickListener {
	
	final AuditInfoModule page;
	ItemSelectListener(AuditInfoModule page) {
		this.page = page;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			page.viewPager.setCurrentItem(1);
		}

	}
}
