/*
 * Invite friends entry with a fixed Chinese title and no icon; a click opens its page through
 * AppUtils.openItemActivity with a fixed type number.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

public class InviteFriendItem extends UserInfoItem {

	public InviteFriendItem(Context context) {
		super(context);
		title = "邀请好友";
	}

	@Override
	public void onClick() {
		super.onClick();
		AppUtils.openItemActivity(null, null, 100000052, "", null,
                EngineCore.prefs, context);// 邀请好友

	}
}
