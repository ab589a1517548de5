/*
 * Toggles the module's playback controls when run; posted to hide them after 5000 ms.
 */
package com.dalrator.sdk.tools.video;

class HideControlsTask implements Runnable {
  final VideoModule module;

  HideControlsTask(VideoModule video) {
    this.module = video;
  }

  @Override
  public void run() {
    module.toggleControls();
  }
}
