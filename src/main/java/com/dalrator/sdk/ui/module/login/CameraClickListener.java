/*
 * Handles taps on the registration logo by opening the camera screen for a result, but only when
 * ClickGuard.canClick() allows the tap.
 */
package com.dalrator.sdk.ui.module.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class CameraClickListener implements View.OnClickListener {

	final RegistrationModule owner;

	CameraClickListener(RegistrationModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			Intent it = new Intent();
			// Both calls read the top of ActivityStack, and the second one needs that activity to
			// be a UIViewAcitivity or the cast fails.
			it.setClass((Context) ActivityStack.peekTop().get(), DalratorCamera.class);
			((UIViewAcitivity) ActivityStack.peekTop().get()).startActivityForResult(it, DazibaoModule.REQUEST_CODE_2);
		}
	}

}
