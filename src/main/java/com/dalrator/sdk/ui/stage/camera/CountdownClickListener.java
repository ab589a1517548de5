/*
 * Delayed-capture button handler: a click arms the countdown view and attaches a
 * CountdownEndListener, so the picture is taken when the countdown finishes.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.view.View;

class CountdownClickListener implements View.OnClickListener {

    final DalratorCamera camera;

    CountdownClickListener(DalratorCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        camera.countdownText.setCountdown(12, this.camera);
        // Set before startCountdown so the finish callback is in place when the count ends.
        camera.countdownText.setOnFinishListener(new CountdownEndListener(this));
        camera.countdownText.startCountdown();
    }
}
