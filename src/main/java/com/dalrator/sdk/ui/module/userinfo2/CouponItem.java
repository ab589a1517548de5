/*
 * Coupon entry with a fixed Chinese title and one icon for every uniKey; a click opens the coupon
 * page through AppUtils.openItemActivity with type 28.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;

public class CouponItem extends UserInfoItem {

	public CouponItem(Context context) {
		super(context);
		title = "优惠券";
		setIcon(context, ResourceIndex.findId("R.drawable.userinfo_youhuiquan"));
	}

	@Override
	public void onClick() {
		super.onClick();
		AppUtils.openItemActivity(null, null, 28, "", null,
                EngineCore.prefs, context);// 优惠券

	}
}
