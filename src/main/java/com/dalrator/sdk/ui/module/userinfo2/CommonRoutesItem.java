/*
 * Common routes entry that starts CommonUsedRoutesActivity directly with an explicit Intent,
 * instead of going through AppUtils.openItemActivity as most items here do.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.suyun.CommonUsedRoutesActivity;

public class CommonRoutesItem extends UserInfoItem {

	public CommonRoutesItem(Context context) {
		super(context);
		title = "我的常用路线";
		// Only three keys switch to the colored address icon; no key has its own variant here.
		int resId = ResourceIndex.findId("R.drawable.userinfo_address_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_address");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();
		Intent intent = new Intent();
		// The context must be a FragmentActivity, or the cast throws ClassCastException.
		intent.setClass(context, CommonUsedRoutesActivity.class);
		((FragmentActivity)context).startActivity(intent);
	}
}
