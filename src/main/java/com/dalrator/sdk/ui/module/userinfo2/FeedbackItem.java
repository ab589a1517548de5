/*
 * Feedback entry: the title comes from a string resource and the icon is picked by
 * EngineCore.uniKey. A click raises UserCenterModule.sessionFlag before opening the feedback page
 * through AppUtils.openItemActivity.
 */
package com.dalrator.sdk.ui.module.userinfo2;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.userinfo.UserCenterModule;

public class FeedbackItem extends UserInfoItem {

	public FeedbackItem(Context context) {
		super(context);
		title = AppUtils.getStringById(context, ResourceIndex.findId("R.string._feedback_"));
		int resId = ResourceIndex.findId("R.drawable.userinfo_message_gray");
		if(EngineCore.uniKey.equals("55114374e79f9")
				|| EngineCore.uniKey.equals("5513719eb971e")
				|| EngineCore.uniKey.equals("555565842c4bf")){
			// Unlike the other items, the three keys in this branch keep the same gray message
			// icon as the default.
			resId = ResourceIndex.findId("R.drawable.userinfo_message_gray");;
		}else if(EngineCore.uniKey.equals("550a599e37aa0")){
			resId = ResourceIndex.findId("R.drawable.userinfo_message_kuaigou");
		}
		setIcon(context, resId);
	}

	@Override
	public void onClick() {
		super.onClick();
		UserCenterModule.sessionFlag = true;
		AppUtils.openItemActivity(null, null, 10, "", null, EngineCore.prefs,
				context);// 意见反馈
	}
}
