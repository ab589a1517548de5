/*
 * When playback completes, resets the owner's controls: the play button gets the video_btn_down
 * drawable, the time text reads 00:00 and the seek bar returns to 0.
 */
package com.dalrator.sdk.tools.video;

import android.media.MediaPlayer;

import com.dalrator.sdk.engine.ResourceIndex;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoModule owner;
	
	PlaybackCompletionListener(VideoModule owner){
		this.owner = owner;
	}

			@Override
			public void onCompletion(MediaPlayer mp) {
				owner.playButton.setImageResource(ResourceIndex
						.lookupId("R.drawable.video_btn_down"));
				owner.playTime.setText("00:00");
				owner.seekBar.setProgress(0);
			}
		}
