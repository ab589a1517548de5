/*
 * Gives the post button a pressed look and opens the posting screen: on ACTION_DOWN (0) it shows
 * the pressed icon, and on ACTION_UP (1) it restores the normal icon and starts PostingActivity
 * for a result with REQUEST_CODE_POST, passing the entry's transaction id.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.engine.ResourceIndex;

class PostButtonTouchListener implements View.OnTouchListener {
	final DazibaoModule module;

	PostButtonTouchListener(DazibaoModule ds) {
		this.module = ds;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0) {
			this.module.qrCodeButton
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.fatie_rating_send_after"));
			return false;
		}
		if (event.getAction() == 1) {
			this.module.qrCodeButton.setImageResource(ResourceIndex
					.lookupId("R.drawable.fatie_rating_send"));

			// The module's context must be an Activity, since it is cast to one to start the
			// posting screen.
			Intent intent = new Intent();
			intent.setClass(this.module.context, PostingActivity.class);
			intent.putExtra("currentPostTransactionId",
					this.module.currentEntry.getTransactionId());
			((Activity) this.module.context).startActivityForResult(intent,
					DazibaoModule.REQUEST_CODE_POST);
		}
		// Returning false leaves the touch unconsumed, so the view's other handling still receives
		// it.
		return false;
	}
}
