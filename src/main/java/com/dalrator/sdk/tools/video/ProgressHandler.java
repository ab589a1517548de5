/*
 * Handles messages for the module's handler. What 1 refreshes the play time, seek bar progress and
 * buffer percentage from the video view, what 2 toggles the controls, and other codes are ignored.
 */
package com.dalrator.sdk.tools.video;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
  final VideoModule module;

  ProgressHandler(VideoModule video) {
    this.module = video;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
    case 1:
      if (module.videoView.getCurrentPosition() > 0) {
        module.playTime.setText(module.formatTime(module.videoView
            .getCurrentPosition()));
        // Progress is a percentage of the duration: 30000 ms played of 120000 ms gives 25.
        int progress = module.videoView.getCurrentPosition() * 100
            / module.videoView.getDuration();
        module.seekBar.setProgress(progress);
        // Within the last 100 ms of the video, the display is reset to 00:00 and 0.
        if (module.videoView.getCurrentPosition() > module.videoView
            .getDuration() - 100) {
          module.playTime.setText("00:00");
          module.seekBar.setProgress(0);
        }
        module.seekBar.setSecondaryProgress(module.videoView
            .getBufferPercentage());
      } else {
        module.playTime.setText("00:00");
        module.seekBar.setProgress(0);
      }
      break;
    case 2:
      module.toggleControls();
      break;
    default:
      break;
    }
  }

}
