package com.dalrator.sdk.ui.stage.camera;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery; the picked image comes back in DalratorCamera.onActivityResult.
 */
class FolderClickListener implements View.OnClickListener {
    final DalratorCamera camera;

    FolderClickListener(DalratorCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        camera.startActivityForResult(intent, DalratorCamera.pickImageRequest);
    }
}
