package com.dalrator.sdk.system;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound from res/raw, e.g. R.raw.android_success after a message was sent.
 */
public class NotificationUtils {

	public static void playSound(Context context, int resId) {
		MediaPlayer player = MediaPlayer.create(context, resId);
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
