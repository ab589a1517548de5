/*
 * Keeps the tab cursor under the selected page of the audit view pager. On each page selection it
 * builds a horizontal TranslateAnimation from the old position's offset to the new one and stores
 * it in page.animation. It then records the new position in page.currentPosition and starts the
 * animation on page.cursor. TabAnimationListener recolours the tab titles when the animation ends.
 */
package com.dalrator.sdk.ui.module.audit;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AuditInfoModule page;
    
    PageChangeListener(AuditInfoModule page) {
    
        this.page = page;
    }

    @Override
    public void onPageSelected(int position)
    {
        switch (position) {
            case 0:
                // Each step right is cursorMargin*2 + cursorWidth. For example, with a margin of
                // 10 and a width of 100, position 1 sits at 120 and position 2 at 240, so moving
                // from 1 to 0 slides from 120 to 0.
                if (page.currentPosition == 1) {
                    page.animation = new TranslateAnimation(
                            page.cursorMargin * 2 + page.cursorWidth, 0, 0, 0);
                } else if (page.currentPosition == 2) {
                    page.animation = new TranslateAnimation(
                            page.cursorMargin * 4 + page.cursorWidth * 2, 0, 0, 0);
                }
                break;
            case 1:
                if (page.currentPosition == 0) {
                    page.animation = new TranslateAnimation(0, page.cursorMargin * 2
                            + page.cursorWidth, 0, 0);
                } else if (page.currentPosition == 2) {
                    page.animation = new TranslateAnimation(page.cursorMargin * 4 + page.cursorWidth
                            * 2, page.cursorMargin * 2 + page.cursorWidth, 0, 0);
                }
                break;
        }
        // The position is stored before the animation starts so that TabAnimationListener reads
        // the new position when the animation ends.
        page.currentPosition = position;
        page.animation.setAnimationListener(new TabAnimationListener(this));
        page.animation.setDuration(300);
        // fillAfter keeps the cursor at the end offset once the 300 ms slide finishes.
        page.animation.setFillAfter(true);
        page.cursor.startAnimation(page.animation);// 启动动画
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
