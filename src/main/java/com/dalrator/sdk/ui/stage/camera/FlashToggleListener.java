/*
 * Flash button handler that flips between off and torch. Each click swaps the icon, updates
 * flashState and then calls the matching turnOnFlash or turnOffFlash on the activity.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.view.View;

class FlashToggleListener implements View.OnClickListener {

    final DalratorCamera camera;

    FlashToggleListener(DalratorCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {

        if (camera.flashState == camera.flashOffState) {
            camera.flashButton.setImageBitmap(camera.flashOnBitmap);
            camera.flashState = camera.flashOnState;
            camera.turnOnFlash();
        } else {
            camera.flashButton.setImageBitmap(camera.flashOffBitmap);
            camera.flashState = camera.flashOffState;
            camera.turnOffFlash();
        }
    }
}
