/*
 * When an animation on the background module ends, this chains a fade-out from opaque to
 * transparent lasting half of fadeDuration. setFillAfter keeps the view transparent afterwards.
 */
package com.dalrator.sdk.ui.module;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dalrator.sdk.config.AppSettings;

class FadeOutAnimationListener implements Animation.AnimationListener {

    final BackGroundViewModule this0;

    FadeOutAnimationListener(BackGroundViewModule backGroundViewModule) {
        this.this0 = backGroundViewModule;
    }

    public void onAnimationEnd(Animation animation) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(AppSettings.fadeDuration / 2L);
        alphaAnimation.setFillAfter(true);
        this.this0.setAnimation(alphaAnimation);
        // The fade waits slideInterval minus fadeDuration. With slideInterval 5000 and
        // fadeDuration 1000, it starts after 4000 ms and lasts 500 ms.
        alphaAnimation.setStartOffset(AppSettings.slideInterval - AppSettings.fadeDuration);
        alphaAnimation.start();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
