package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the year list once its slide-out has ended.
 */
class YearPanelAnimationListener implements Animation.AnimationListener {
    final YearChooserModule module;

    YearPanelAnimationListener(YearChooserModule module) {
        this.module = module;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        module.yearList.setVisibility(View.GONE);
    }
}
