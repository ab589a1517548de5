package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the car-model list once its slide-out has ended.
 */
class PanelAnimationListener implements Animation.AnimationListener {
    final CarChooserModule module;

    PanelAnimationListener(CarChooserModule module) {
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
        module.itemList.setVisibility(View.GONE);
    }
}
