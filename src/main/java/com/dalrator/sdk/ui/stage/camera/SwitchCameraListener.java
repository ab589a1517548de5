/*
 * Switch button handler that turns the torch off first, resetting flash state and icon before the
 * current camera is released. It then toggles the switch icon and calls switchCamera.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.view.View;

class SwitchCameraListener implements View.OnClickListener {

    final DalratorCamera camera;

    SwitchCameraListener(DalratorCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        if (camera.flashState == camera.flashOnState) {
            camera.flashButton.setImageBitmap(camera.flashOffBitmap);
            camera.flashState = camera.flashOffState;
            camera.turnOffFlash();
        }
        // The first click from the initial state shows switchBeforeBitmap and moves to the
        // alternate state; the next click shows switchAfterBitmap and moves back.
        if (camera.switchState == camera.switchInitialState) {
            camera.switchButton.setImageBitmap(camera.switchBeforeBitmap);
            camera.switchState = camera.switchAltState;
        } else {
            camera.switchButton.setImageBitmap(camera.switchAfterBitmap);
            camera.switchState = camera.switchInitialState;
        }
        camera.switchCamera();
    }
}
