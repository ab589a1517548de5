/*
 * Handles the login button. Sign-in is blocked until the agreement box is checked, and the phone
 * and code fields are read, trimmed and checked for blanks. If both are filled, it starts a
 * SignInTask with a LoginResultCallback, which clears the inputs and hides the login view when it
 * is refreshed.
 */
package com.dalrator.sdk.ui.module.base;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.task.SignInTask;

class LoginClickListener implements View.OnClickListener {

	/**
	 * Package-visible so that LoginResultCallback can reach the module through this listener.
	 */
	final SpotliveModule owner;

	LoginClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {

		if (ClickGuard.isAllowed()) {
			// An unchecked agreement turns its text red and shakes it, and the tap stops there;
			// AgreeCheckedListener restores the colour once the box is checked.
			if (!owner.loginReady) {
				owner.agreementText.setTextColor(Color.RED);
				Animation loginAnim = AnimationUtils.loadAnimation(owner.context, ResourceIndex.lookupId("R.anim.shake"));
				owner.agreementText.startAnimation(loginAnim);
				return;
			}
			// The trimmed values are stored on the module before validation, so a field holding
			// only spaces counts as empty.
			owner.showLoadingDialog = owner.phoneEdit.getText().toString().trim();
			owner.addLoadMoreFooter = owner.codeEdit.getText().toString().trim();
			if (owner.showLoadingDialog.equals("") || owner.addLoadMoreFooter.equals("")) {
				Toast.makeText(owner.context, AppUtils.getStringById(owner.context, ResourceIndex.lookupId("R.string._incomplete_information_")), Toast.LENGTH_SHORT).show();
			} else {
				// If the module does not implement DataCallback, the cast throws
				// ClassCastException, which is caught, and the task then gets a null callback.
				DataCallback dataCallback = null;
				try {
					dataCallback = (DataCallback) owner;
				} catch (Exception e) {
					e.printStackTrace();
				}
				SignInTask signTask = new SignInTask(owner.showLoadingDialog, "", owner.addLoadMoreFooter, owner.context, dataCallback, owner, new LoginResultCallback(this));
				// The task takes its inputs through its constructor, so execute is given an empty
				// argument array.
				signTask.execute(new String[0]);
			}
		}

	}
}
