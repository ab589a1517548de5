/*
 * Handles a click that submits a changed phone number. A failing isPhoneValid check, or a number
 * equal to the stored one, only shows a toast. Otherwise the collected UserInfo is sent by a
 * UserInfoTask with action code "3" and no image path.
 */
package com.dalrator.sdk.ui.module.edit;

import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.user.UserInfo;

class PhoneSubmitListener implements View.OnClickListener
{
	final EditUserInfoModule owner;
	
	PhoneSubmitListener(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (ClickGuard.isAllowed())
		{
			// There is no empty check here, so an empty field goes straight to isPhoneValid.
			String phone = owner.phoneInput.getText().toString().trim();
			boolean isValid = owner.isPhoneValid();
			if (!isValid)
			{
				Resources res = owner.getResources();
				Toast.makeText(owner.context, res.getString(ResourceIndex.lookupId("R.string.edit_userinfo_string_error_phonenumber")),
						Toast.LENGTH_SHORT).show();
			}
			else if (phone.equals(owner.userInfo.getPhone()))
			{
				Resources res = owner.getResources();
				Toast.makeText(owner.context, res.getString(ResourceIndex.lookupId("R.string.edit_userinfo_string_edit_phonenumber_first")),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				UserInfo userInfo = owner.collectUserInfo();
				owner.new UserInfoTask(userInfo, null, owner.context, "3").execute();
			}
		}
	}
}
