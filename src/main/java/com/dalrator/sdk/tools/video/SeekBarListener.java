/*
 * Lets the user seek by dragging the seek bar. The controls' auto-hide is held off while the bar
 * is touched and rescheduled 5000 ms after release.
 */
package com.dalrator.sdk.tools.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final VideoModule module;

  SeekBarListener(VideoModule video) {
    this.module = video;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    module.handler.postDelayed(module.hideTask, 5000);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    module.handler.removeCallbacks(module.hideTask);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    if (fromUser) {
      // Maps the percentage back to milliseconds: 25 of a 120000 ms duration gives 30000.
      int position = module.videoView.getDuration() * progress / 100;
      module.videoView.seekTo(position);
    }
  }

}
