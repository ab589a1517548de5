/*
 * Dismisses the PopupMenu's window when the popup's root view, where PopupMenu installs this
 * listener, is touched while the window is showing.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissTouchListener implements View.OnTouchListener {

	/**
	 * Popup menu instance.
	 */
	final PopupMenu owner;

	PopupDismissTouchListener(PopupMenu popMenu) {
		this.owner = popMenu;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The null and isShowing checks make touches after dismissal do nothing.
		if (owner.popupWindow != null && owner.popupWindow.isShowing())
			owner.popupWindow.dismiss();
		return false; // Do not consume the touch event.
	}
}
