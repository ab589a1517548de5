/*
 * Click handler that starts loading the sharing configuration. It ignores throttled taps and taps
 * while a config load is waiting. If the engine key already equals the gallery key it only shows
 * an already-sharing message. Otherwise it cancels a live load task, starts a new ConfigLoadTask
 * with the server key and sets waiting.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.view.MessageDialog;

class NetworkShareClickListener implements View.OnClickListener {
	final SlideGalleryModule owner;

	NetworkShareClickListener(SlideGalleryModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.allowClick()) {
			return;
		}

		// waiting is set only after a config task starts, so repeated taps start at most one task
		// while it stays set.
		if (owner.waiting) {
			return;
		}

		owner.hideProgress();
		if (EngineCore.uniKey.equals(SlideGalleryModule.uniKey)) {
			MessageDialog dialog = new MessageDialog(owner.context);
			String alert = owner.getResources().getString(
					ResourceIndex.lookupId("R.string.already_sharing"));
			dialog.showMessage(null, alert);
		} else {
			if (owner.loadTask != null && !owner.loadTask.isCancelled()) {
				owner.loadTask.cancel(true);
				owner.loadTask = null;
			}

			owner.configTask = owner.new ConfigLoadTask(owner.context, SlideGalleryModule.serverKey);
			owner.configTask.execute();
			owner.waiting = true;
		}
	}
}
