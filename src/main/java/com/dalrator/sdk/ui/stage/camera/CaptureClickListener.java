/*
 * Shutter button handler: a click asks the open camera for a still picture, delivered to the
 * activity's PictureSaver callback.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.util.Log;
import android.view.View;

class CaptureClickListener implements View.OnClickListener {

    final DalratorCamera camera;

    CaptureClickListener(DalratorCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        // The field is null while no preview surface exists, and the click is then ignored.
        if (camera.camera != null) {
            Log.i("yao", "mCamera.takePicture");
            camera.camera.takePicture(null, null, camera.pictureCallback);
        }
    }
}
