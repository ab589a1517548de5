/*
 * Click handler that closes the face panel, then asks the posting activity to add a picture.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

  class AddPictureClickListener implements View.OnClickListener {
    final PostingActivity activity;

    AddPictureClickListener(PostingActivity act) {
      this.activity = act;
    }

    @Override
    public void onClick(View v) {
      activity.hideFacePanel();
      // The current number of image paths becomes the index of the new picture; with two paths the
      // new one goes in at index 2.
      int current = activity.imagePaths.size();
      activity.addPicture(current);
    }
  }
