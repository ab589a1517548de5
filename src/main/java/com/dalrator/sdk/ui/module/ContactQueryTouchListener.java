/*
 * When the finger lifts, dials the number currently shown in the owning ContactModule's phoneView
 * through AppSettings.dial. Returning false leaves the touch unconsumed for other handlers.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.config.AppSettings;

class ContactQueryTouchListener implements View.OnTouchListener {

	final ContactModule owner;

	ContactQueryTouchListener(ContactModule owner) {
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
			AppSettings.dial(owner.phoneView.getText().toString(), owner.context);
			break;
		default:
			break;
		}
		return false;
	}
}
