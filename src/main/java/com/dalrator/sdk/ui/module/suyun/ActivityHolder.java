package com.dalrator.sdk.ui.module.suyun;

import android.app.Activity;
import android.os.Handler;
import android.view.animation.Animation;

/**
 * Finishes the activity once its exit animation has ended.
 */
class ActivityHolder implements Animation.AnimationListener {
    final Activity activity;

    ActivityHolder(Activity activity) {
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
        new Handler().post(new FinishDelayedRunnable(this));
    }
}
