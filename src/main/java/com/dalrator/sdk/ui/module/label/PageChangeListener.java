package com.dalrator.sdk.ui.module.label;

import android.support.v4.view.ViewPager;

/**
 * Relays pager events to the owning LabelModule; only the single-int callback does anything.
 */
class PageChangeListener implements ViewPager.e {
    final LabelModule labelModule;

    PageChangeListener(LabelModule labelModule) {
        this.labelModule = labelModule;
    }

    @Override
    public void b(int state) {
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    /**
     * Passes the position on to the pager and selects the matching tab.
     */
    @Override
    public void a(int position) {
        labelModule.viewPager.a(position);
        labelModule.selectTab(position);
    }
}
