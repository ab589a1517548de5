/*
 * Ties the camera's lifetime to the preview surface. Creation opens the default camera and
 * attaches it to the holder. A change sets JPEG output, portrait rotation, the preview size and
 * focus, then starts the preview. Destruction stops and releases the camera, which leaves the
 * activity's camera field null until the next creation.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    final DalratorCamera camera;

    PreviewSurfaceCallback(DalratorCamera camera) {
        this.camera = camera;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera.camera == null) {
            return;
        }
        camera.camera.stopPreview();
        camera.camera.release();
        camera.camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera.camera = Camera.open();
        // A null camera or a failed setPreviewDisplay leaves the field null, which the click
        // listeners check before taking a picture.
        if (camera.camera == null) {
            return;
        }
        try {
            camera.camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            camera.camera.release();
            camera.camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        try {
            Camera.Parameters params = this.camera.camera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            params.set("orientation", "portrait");
            this.camera.camera.setDisplayOrientation(90);
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            Camera.Size optionSize = null;

            // Picks the first size in list order that is at least 640x480, not the smallest; for
            // example, [320x240, 800x600, 640x480] gives 800x600. With one size or no match, the
            // first entry is used.
            if (sizes.size() > 1) {
                for (Camera.Size size : sizes) {
                    if (size.width >= 640 && size.height >= 480) {
                        optionSize = size;
                        break;
                    }
                }
            }
            if (optionSize == null) {
                optionSize = sizes.get(0);
            }
            params.setPreviewSize(optionSize.width, optionSize.height);
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            this.camera.camera.setParameters(params);
            this.camera.camera.startPreview();
        } catch (Exception e) {
        }
    }
}
