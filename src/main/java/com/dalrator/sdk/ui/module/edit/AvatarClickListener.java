package com.dalrator.sdk.ui.module.edit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class AvatarClickListener implements View.OnClickListener
{
	final OrganizationEditModule owner;
	
	AvatarClickListener(OrganizationEditModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// Opens DalratorCamera from the top activity. That activity must be a UIViewAcitivity or the
		// cast throws, and the photo comes back to it under DazibaoModule.REQUEST_CODE_2.
		if (ClickGuard.isAllowed())
		{
			Intent intent = new Intent();
			intent.setClass((Context)ActivityStack.peekTop().get(), DalratorCamera.class);
			((UIViewAcitivity)ActivityStack.peekTop().get()).startActivityForResult(intent, DazibaoModule.REQUEST_CODE_2);
		}
	}
}
