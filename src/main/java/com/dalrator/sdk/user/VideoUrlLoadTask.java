package com.dalrator.sdk.user;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.MediaController;

import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.view.FullScreenVideoView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves the read URL of a named video to the address it redirects to, then plays that in the
 * video view with the given controller. If the lookup fails the read URL itself is played.
 */
public class VideoUrlLoadTask extends AsyncTask<Void, Void, String> {
	private final String videoName;
	private final String videoUrl;
	private final FullScreenVideoView videoView;
	private final MediaController controller;

	public VideoUrlLoadTask(String videoName, String videoUrl, Context context,
			FullScreenVideoView videoView, MediaController controller) {
		this.videoName = videoName;
		this.videoUrl = videoUrl;
		this.videoView = videoView;
		this.controller = controller;
	}

	@Override
	protected String doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(videoUrl).openConnection();
			conn.setRequestMethod("HEAD");
			conn.setInstanceFollowRedirects(true);
			conn.getResponseCode();
			String resolved = conn.getURL().toString();
			conn.disconnect();
			return resolved;
		} catch (Exception e) {
			if (conn != null)
				conn.disconnect();
			DebugLog.log("VideoUrlLoadTask", videoName + ": " + e.getMessage());
			return videoUrl;
		}
	}

	@Override
	protected void onPostExecute(String url) {
		if (isCancelled())
			return;
		videoView.setMediaController(controller);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}
}
