/*
 * Forwards page selections from LabelModule's ViewPager to selectTab, so the tab highlight, title
 * and strip scroll follow swipes.
 */
package com.dalrator.sdk.ui.module.label;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final LabelModule labelModule;

    PageChangeListener(LabelModule labelModule) {
        this.labelModule = labelModule;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Scroll progress is ignored; only the final selection is acted on.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        labelModule.viewPager.setCurrentItem(position);
        labelModule.selectTab(position);
    }
}
