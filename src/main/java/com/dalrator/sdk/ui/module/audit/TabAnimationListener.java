/*
 * Recolours the two tab titles after the cursor slide ends, reading the position that
 * PageChangeListener stored before it started the animation.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.animation.Animation;

class TabAnimationListener implements Animation.AnimationListener {

    final PageChangeListener pageListener;

    TabAnimationListener(PageChangeListener pageListener) {
    
        this.pageListener = pageListener;
    }

    /**
     * The colours change only at the end of the 300 ms slide, not at the moment the page is
     * selected.
     */
    public void onAnimationEnd(Animation animation) {
        // Position 0 highlights firstTab and position 1 highlights secondTab; any other position
        // leaves both colours as they were.
        switch (pageListener.page.currentPosition) {
            case 0:
                pageListener.page.firstTab.setTextColor(pageListener.page.selectedColor);
                pageListener.page.secondTab.setTextColor(pageListener.page.unselectedColor);
                break;
            case 1:
                pageListener.page.secondTab.setTextColor(pageListener.page.selectedColor);
                pageListener.page.firstTab.setTextColor(pageListener.page.unselectedColor);
                break;
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}
