package com.dalrator.sdk.ui.stage.ayshare;

/**
 * Finishes the activity held by the given AnimationEndListener.
 */
class FinishActivityTask implements Runnable {
    final AnimationEndListener owner;

    FinishActivityTask(AnimationEndListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
