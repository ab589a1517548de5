/*
 * Handles a playback failure for a VideoPlayer: it stops the video view, closes the loading dialog
 * if it is still up, and shows a short localized toast using the player's context.
 */
package com.dalrator.sdk.misc;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.FullScreenVideoView;
import com.dalrator.sdk.ui.view.LoadingDialog;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoPlayer player;
    private final FullScreenVideoView videoView;
    private final LoadingDialog dialog;

    VideoErrorListener(VideoPlayer videoPlayer, FullScreenVideoView videoView, LoadingDialog dialog) {
        player = videoPlayer;
        this.videoView = videoView;
        this.dialog = dialog;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        videoView.stopPlayback();
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
        Toast.makeText(player.context, player.context
                .getResources().getString(ResourceIndex.lookupId("R.string.not_play_video")),
                Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
