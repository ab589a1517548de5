/*
 * Toggles the face panel on the posting activity, creating the panel on the first click and wiring
 * it to the activity's face listener.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.ui.view.face.FacePanel;

  class EmojiToggleClickListener implements View.OnClickListener {
    final PostingActivity activity;

    EmojiToggleClickListener(PostingActivity act) {
      this.activity = act;
    }

    @Override
    public void onClick(View v) {
      // The panel is built once, anchored to addToolView, and reused on later clicks.
      if (activity.facePanel == null) {
        activity.facePanel = new FacePanel(activity, activity.addToolView);
        activity.facePanel.setListener(activity.faceListener);
      }

      // toolbarVisible decides the direction: true hides the panel and false shows it.
      if (activity.toolbarVisible) {
        activity.hideFacePanel();
      } else {
        activity.showFacePanel();
      }
    }
  }
