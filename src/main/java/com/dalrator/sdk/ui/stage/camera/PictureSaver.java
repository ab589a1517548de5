/*
 * Camera callback shared by the shutter and countdown paths. It works on the activity's
 * photoBitmap, photoPath and resultIntent fields. Every call that completes ends the activity,
 * with RESULT_OK on success or RESULT_CANCELED when writing the file throws IOException.
 */
package com.dalrator.sdk.ui.stage.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.dalrator.sdk.engine.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Decodes the JPEG and rotates it. It then writes it under external storage in dalrator/dalratorCamera
 * and returns its path to the caller before finishing.
 */
class PictureSaver implements Camera.PictureCallback {

    final DalratorCamera camera;

    PictureSaver(DalratorCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.i("yao", "onPictureTaken");
        Matrix matrix = new Matrix();
        this.camera.photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int width = this.camera.photoBitmap.getWidth();
        int height = this.camera.photoBitmap.getHeight();

        // The angle comes from AppUtils for this activity, and createBitmap applies it over the
        // full decoded width and height with filtering.
        matrix.setRotate(AppUtils.getRotationAngle(this.camera));

        this.camera.photoBitmap = Bitmap.createBitmap(this.camera.photoBitmap, 0, 0, width, height, matrix, true);
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/dalrator/" + "dalratorCamera");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // Names the file by local time to the second, as dalrator_android_ plus a yyyyMMdd_HHmmss
        // stamp plus .jpg. Two captures in the same second get the same name, and the later one
        // overwrites the file.
        this.camera.photoPath = "/dalrator_android_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

        File photoFile = new File(storageDir + this.camera.photoPath);
        this.camera.photoPath = photoFile.getPath();
        try {
            photoFile.createNewFile();

            // The stream is closed in finally, so a failing compress or flush does not leave the
            // file open.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile));
            try {
                this.camera.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            this.camera.photoBitmap.recycle();
            this.camera.photoBitmap = null;
            this.camera.resultIntent.putExtra(DalratorCamera.imagePathExtra, this.camera.photoPath);
            this.camera.setResult(Activity.RESULT_OK, this.camera.resultIntent);
            this.camera.finish();

        } catch (IOException e) {
            e.printStackTrace();
            this.camera.setResult(Activity.RESULT_CANCELED);
            this.camera.finish();
        }
    }
}
