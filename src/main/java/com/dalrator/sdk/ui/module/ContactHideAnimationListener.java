package com.dalrator.sdk.ui.module;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the send-message panel once its exit animation has ended.
 */
class ContactHideAnimationListener implements Animation.AnimationListener {
    final ContactModule module;

    ContactHideAnimationListener(ContactModule module) {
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
        module.sendMsgLayout.setVisibility(View.GONE);
    }
}
