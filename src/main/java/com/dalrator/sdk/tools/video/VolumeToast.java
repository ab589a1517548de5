/*
 * Shows a volume level in a custom toast near the bottom of the screen, building the toast once
 * and reusing it on later calls.
 */
package com.dalrator.sdk.tools.video;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceIndex;

public class VolumeToast {
	private Context context;
	private VolumnView volumeView;
	private Toast toast;

	public VolumeToast(Context context) {
		this.context = context;
	}

	/**
	 * 显示音量提示
	 */
	public void showVolume(float n) {
		// The first call inflates the layout and keeps its VolumnView; later calls skip this and
		// only update the level before showing again.
		if (null == toast) {
			toast = new Toast(context);
			View view = LayoutInflater.from(context).inflate(
					ResourceIndex.lookupId("R.layout.vv"), null);
			volumeView = (VolumnView) view.findViewById(ResourceIndex
					.lookupId("R.id.volumnView"));
			toast.setView(view);
			toast.setGravity(Gravity.BOTTOM, 0, 100);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		volumeView.setVolume(n);
		toast.show();
	}
}
