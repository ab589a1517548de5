/*
 * Log-out entry whose title comes from a string resource; it sets no icon, and its click runs only
 * the empty base handler.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;

public class LogoutItem extends UserInfoItem {

	public LogoutItem(Context context) {
		super(context);
		title = AppUtils.getStringById(context, ResourceIndex.findId("R.string._log_out_"));
	}

	@Override
	public void onClick() {
		super.onClick();
		// do nothing
	}

}
