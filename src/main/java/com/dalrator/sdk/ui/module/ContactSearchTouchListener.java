/*
 * Dials the phone number in the owning ContactModule's phoneView when the touch ends. The text is
 * read at that moment, so it reflects any change made since the listener was set.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.config.AppSettings;

class ContactSearchTouchListener implements View.OnTouchListener {

	final ContactModule owner;

	ContactSearchTouchListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			AppSettings.dial(owner.phoneView.getText().toString(), owner.context);
			break;
		default:
			break;
		}
		return false;
	}
}
