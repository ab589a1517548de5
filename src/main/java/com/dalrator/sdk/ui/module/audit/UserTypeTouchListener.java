/*
 * On each touch event, tries to open the login page for page.userType. When that returns false, it
 * prompts the user to choose a user type, unless the progress dialog is missing or already
 * showing.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.MotionEvent;
import android.view.View;

class UserTypeTouchListener implements View.OnTouchListener {
	final AuditInfoModule page;

	UserTypeTouchListener(AuditInfoModule page) {
		this.page = page;
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean canLogin = page.openLoginPage(page.userType);
		if (!canLogin) {
			if (page.progressDialog != null) {
				if (!page.progressDialog.isShowing()) {
					page.progressDialog.showMessage("请先选择用户类型", null);
				}
			}
		}

		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}
}
