/*
 * When ClickGuard allows the click, sends the owner's collected UserInfo with its current
 * imagePath through a UserInfoTask under action code "1".
 */
package com.dalrator.sdk.ui.module.edit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.user.UserInfo;

class UploadClickListener implements View.OnClickListener
{
	final EditUserInfoModule owner;
	
	UploadClickListener(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (ClickGuard.isAllowed())
		{
			UserInfo userInfo = owner.collectUserInfo();
			owner.new UserInfoTask(userInfo, owner.imagePath, owner.context, "1").execute();
		}
	}
}
