/*
 * Shows the owning ContactModule's send-message area when a touch ends. Down and move events do
 * nothing, and returning false leaves every event unconsumed.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

class ContactDismissTouchListener implements View.OnTouchListener {

	final ContactModule owner;

	ContactDismissTouchListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// 用户触屏动作开始
		case MotionEvent.ACTION_DOWN:
			break;
		// 用户触屏并拖拽移动时
		case MotionEvent.ACTION_MOVE:
			break;
		// 用户离开屏幕时
		case MotionEvent.ACTION_UP:
			owner.showSendMsg();
			break;
		default:
			break;
		}
		return false;
	}
}
