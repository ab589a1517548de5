/*
 * Closes the loading dialog when the media is ready, then shows the controller with timeout 0,
 * which keeps it up until it is hidden. This happens only if the dialog is still showing.
 */
package com.dalrator.sdk.misc;

import android.media.MediaPlayer;

import com.dalrator.sdk.ui.view.LoadingDialog;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayer player;
    private final LoadingDialog dialog;

    VideoPreparedListener(VideoPlayer videoPlayer, LoadingDialog dialog) {
        player = videoPlayer;
        this.dialog = dialog;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            player.controller.show(0);
        }
    }
}
