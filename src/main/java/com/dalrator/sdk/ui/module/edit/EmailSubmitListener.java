/*
 * Handles a click that submits a changed email. An empty field is ignored, and an address that
 * fails isEmailValid or equals the stored one only shows a toast. Otherwise the owner's collected
 * UserInfo is sent by a UserInfoTask with action code "2" and no image path.
 */
package com.dalrator.sdk.ui.module.edit;

import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.user.UserInfo;

class EmailSubmitListener implements View.OnClickListener
{
	final EditUserInfoModule owner;
	
	EmailSubmitListener(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (ClickGuard.isAllowed())
		{
			String email = owner.emailInput.getText().toString().trim();
			// The input is trimmed first, so a field holding only spaces counts as empty and
			// nothing happens.
			if (!email.equals(""))
			{
				boolean isValid = owner.isEmailValid();
				if (!isValid)
				{
					Resources res = owner.getResources();
					Toast.makeText(owner.context, res.getString(ResourceIndex.lookupId("R.string.edit_userinfo_string_error_email")),
							Toast.LENGTH_SHORT).show();
				}
				else if (email.equals(owner.userInfo.getEmail()))
				{
					Resources res = owner.getResources();
					Toast.makeText(owner.context, res.getString(ResourceIndex.lookupId("R.string.edit_userinfo_string_edit_email_first")),
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					UserInfo userInfo = owner.collectUserInfo();
					owner.new UserInfoTask(userInfo, null, owner.context, "2").execute();
				}
			}
		}
	}
}
