/*
 * Runs when the countdown view finishes and takes a picture the same way the shutter button does,
 * reaching the activity through the click listener that created it.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.util.Log;

import com.dalrator.sdk.ui.view.AnimaTextView;

class CountdownEndListener implements AnimaTextView.OnFinishListener {

    final CountdownClickListener takePhotoListener;

    CountdownEndListener(CountdownClickListener listener) {
        takePhotoListener = listener;
    }

    @Override
    public void onFinish() {
        // The preview surface may be destroyed during the countdown, which releases the camera;
        // the capture is then skipped.
        if (takePhotoListener.camera.camera != null) {
            Log.i("yao", "mCamera.takePicture");
            takePhotoListener.camera.camera.takePicture(null, null, takePhotoListener.camera.pictureCallback);
        }
    }
}
