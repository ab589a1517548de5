/*
 * Submits the code typed in the owner's emailCodeInput. When the trimmed text is non-empty, it
 * becomes the member number on the collected UserInfo, which a UserInfoTask sends with the image
 * path under action code "4".
 */
package com.dalrator.sdk.ui.module.edit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.user.UserInfo;

class OtherFieldSubmitListener implements View.OnClickListener
{
	final EditUserInfoModule owner;
	
	OtherFieldSubmitListener(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (ClickGuard.isAllowed())
		{
			String code = owner.emailCodeInput.getText().toString().trim();
			if (!code.equals(""))
			{
				UserInfo userInfo = owner.collectUserInfo();
				if (!"".equals(code))
				{
					userInfo.setMemberNo(code);
				}
				owner.new UserInfoTask(userInfo, owner.imagePath, owner.context, "4").execute();
			}
		}
	}
}
