/*
 * Relays pager page selection to LabelModule: the index is set on the pager again and passed to
 * selectTab to update the tab strip. Scroll events are ignored.
 */
package com.dalrator.sdk.ui.module.business;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int position) {
		owner.viewPager.setCurrentItem(position);
		owner.selectTab(position);
	}
	final LabelModule owner;

	PageChangeListener(LabelModule owner) {
		this.owner = owner;
	}
}
