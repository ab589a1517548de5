/*
 * Stops the owning ContactModule's slideScroll from intercepting a gesture while it is in
 * progress, and lets it intercept again when the finger lifts.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

class ContactTouchListener implements View.OnTouchListener {

	final ContactModule owner;

	ContactTouchListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The parent scroll layout must not steal the gesture while the finger is down
		boolean flag = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.slideScroll.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			owner.slideScroll.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			owner.slideScroll.requestDisallowInterceptTouchEvent(false);
			flag = true;
			break;
		default:
			flag = true;
			break;
		}
		// Returns false for down and move, leaving those events to the view's own handling. Up and
		// every other action are reported as consumed.
		return flag;
	}
}
