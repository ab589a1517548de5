/*
 * Account balance entry with a fixed Chinese title and no icon, so icon stays null; a click opens
 * its page through AppUtils.openItemActivity with a fixed type number.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

public class AccountBalanceItem extends UserInfoItem {

	public AccountBalanceItem(Context context) {
		super(context);
		title = "账户余额";
	}

	@Override
	public void onClick() {
		super.onClick();
		AppUtils.openItemActivity(null, null, 100000051, "", null,
                EngineCore.prefs, context);// 账户余额

	}
}
