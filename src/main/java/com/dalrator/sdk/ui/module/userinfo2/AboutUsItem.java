/*
 * Defines the about-us entry of the user info menu. The constructor fills the title from a string
 * resource and chooses the icon by EngineCore.uniKey. A click opens the about page through
 * AppUtils.openItemActivity.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;

public class AboutUsItem extends UserInfoItem {

	public AboutUsItem(Context context) {
		super(context);
		title = AppUtils
				.getStringById(context, ResourceIndex.findId("R.string._about_us_"));
		// The gray icon is the default; three keys get the colored variant and one key gets its
		// own variant.
		int resId = ResourceIndex.findId("R.drawable.userinfo_about_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			resId = ResourceIndex.findId("R.drawable.userinfo_about");
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_about_kuaigou");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();
		AppUtils.openItemActivity(null, null, 100000046, "", null,
				EngineCore.prefs, context);// 关于我们

	}
}
