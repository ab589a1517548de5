/*
 * Starts playback once the media player has prepared. It passes the video size to the view,
 * refreshes the buffering indicator and resumes from a saved position. It then schedules the
 * controls to hide after 5000 ms, shows the total duration and starts the Timer that drives
 * progress updates.
 */
package com.dalrator.sdk.tools.video;

import android.media.MediaPlayer;

import java.util.Timer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
  final VideoModule module;

  PreparedListener(VideoModule video) {
    this.module = video;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    int videoWidth = mp.getVideoWidth();
    int videoHeight = mp.getVideoHeight();
    module.videoView.setVideoWidth(videoWidth);
    module.videoView.setVideoHeight(videoHeight);
    module.videoView.start();
    module.updateBuffering();
    // Zero means no saved position, so playback starts from the beginning.
    if (module.seekPosition != 0) {
      module.videoView.seekTo(module.seekPosition);
    }
    module.handler.removeCallbacks(module.hideTask);
    module.handler.postDelayed(module.hideTask, 5000);
    int duration = module.videoView.getDuration();
    module.totalTime.setText(module.formatTime(duration));
    if (module.progressTimer != null) {
      module.progressTimer.cancel();
    }
    module.progressTimer = new Timer();
    // Runs a progress task at once and then every 1000 ms. Each prepare replaces the previous Timer,
    // and releaseResources cancels the last one.
    module.progressTimer.schedule(new VideoProgressTask(this), 0, 1000);
  }
}
