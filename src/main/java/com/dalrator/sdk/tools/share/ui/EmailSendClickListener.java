/*
 * Checks the email share form when its send button is pressed. Once the inputs pass, it asks
 * EmailShareModule to send the message and closes the activity on top of ActivityStack.
 */
package com.dalrator.sdk.tools.share.ui;

import android.view.View;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.user.EmailValidator;

/**
 * On click listener for Email send action
 * 
 */
class EmailSendClickListener implements View.OnClickListener{
	final EmailShareModule module;
	
	EmailSendClickListener(EmailShareModule context){
		this.module=context;
	}

	@Override
	public void onClick(View v) {
		final String recipientEmail=module.recipientEdit.getText().toString().trim();
		final String message=module.messageEdit.getText().toString().trim();
		final String senderName=module.senderNameEdit.getText().toString().trim();
		final String senderEmail=module.senderEmailEdit.getText().toString().trim();
		// A missing recipient, sender name or sender email returns silently with no toast; the
		// message itself may be empty.
		if("".equals(recipientEmail)||"".equals(senderName)||"".equals(senderEmail))
			return;
		// The sender address is checked before the recipient, so when both are invalid only the
		// sender error toast appears.
		if(!EmailValidator.isValid(senderEmail)){
			Toast.makeText(module.context,module.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_email_myemailerror")), Toast.LENGTH_SHORT).show();
			return;
		}
		if(!EmailValidator.isValid(recipientEmail)){
			Toast.makeText(module.context, module.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_email_toemailerror")), Toast.LENGTH_SHORT).show();
			return;
		}
		module.sendMessage(recipientEmail,message,senderName,senderEmail);
		// The top of ActivityStack must be a UIViewAcitivity for this cast; the screen closes only
		// after sendMessage has run.
		final UIViewAcitivity mainActivity=(UIViewAcitivity)ActivityStack.peekTop().get();
		mainActivity.finish();
	}
	
}
