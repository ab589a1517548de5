/*
 * Click handler that, when ClickGuard allows the click, asks the owning EditUserInfoModule to show
 * its photo picker.
 */
package com.dalrator.sdk.ui.module.edit;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ConfirmClickListener implements View.OnClickListener
{
	final EditUserInfoModule owner;
	
	ConfirmClickListener(EditUserInfoModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if (ClickGuard.isAllowed())
		{
			owner.showPhotoPicker();
		}
	}
}
