/*
 * Browsing history entry with a fixed Chinese title and no icon; a click only hands a fixed type
 * number to AppUtils.openItemActivity to open the history page.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

public class BrowseHistoryItem extends UserInfoItem {

	public BrowseHistoryItem(Context context) {
		super(context);
		title = "浏览历史";
	}

	@Override
	public void onClick() {
		super.onClick();
		AppUtils.openItemActivity(null, null, 100000022, "", null,
                EngineCore.prefs, context);// 浏览历史

	}
}
