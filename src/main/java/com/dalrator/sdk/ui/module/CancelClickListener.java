/*
 * On click, hides the owner's progress, cancels any load or config task not already cancelled,
 * nulls those references and restarts the app through the owner.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SlideGalleryModule owner;

	CancelClickListener(SlideGalleryModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.hideProgress();
		// A task already marked cancelled is left untouched and its reference kept.
		if (owner.loadTask != null && !owner.loadTask.isCancelled()) {
			owner.loadTask.cancel(true);
			owner.loadTask = null;
		}
		if (owner.configTask != null && !owner.configTask.isCancelled()) {
			owner.configTask.cancel(true);
			owner.configTask = null;
		}
		owner.restartApp();
	}
}
