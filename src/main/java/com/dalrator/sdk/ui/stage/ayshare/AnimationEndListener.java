package com.dalrator.sdk.ui.stage.ayshare;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Finishes the share screen once its closing animation has ended.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final AyShareActivity activity;

    AnimationEndListener(AyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().post(new FinishActivityTask(this));
    }
}
