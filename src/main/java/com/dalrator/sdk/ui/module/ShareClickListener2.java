/*
 * Same flow as the network share handler without ClickGuard throttling. While a config load is
 * waiting it does nothing. If the engine key equals the gallery key it shows an already-sharing
 * message; otherwise it cancels a live load task, starts a ConfigLoadTask with the server key and
 * sets waiting.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.MessageDialog;

class ShareClickListener2 implements View.OnClickListener {
	final SlideGalleryModule owner;

	ShareClickListener2(SlideGalleryModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		// Without a click guard, this waiting check alone stops a double tap from starting two
		// config tasks.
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
