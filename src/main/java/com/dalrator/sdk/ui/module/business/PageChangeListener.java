package com.dalrator.sdk.ui.module.business;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.e {
	public void b(int arg0) {
	}

	public void a(int arg0, float arg1, int arg2) {
	}

	public void a(int position) {
		owner.viewPager.a(position);
		owner.selectTab(position);
	}
	final LabelModule owner;

	PageChangeListener(LabelModule owner) {
		this.owner = owner;
	}
}
