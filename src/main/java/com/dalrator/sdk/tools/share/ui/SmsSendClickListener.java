/*
 * Reads the SMS share form when send is pressed. If the recipient phone, sender name and sender
 * phone are all non-empty after trimming, it passes them to SmsShareModule.sendSms; otherwise it
 * returns silently.
 */
package com.dalrator.sdk.tools.share.ui;

import android.view.View;

/**
 * On click listener for sms send action
 * 
 */
class SmsSendClickListener implements View.OnClickListener{
	final SmsShareModule module;
	
	SmsSendClickListener(SmsShareModule context){
		this.module=context;
	}

	@Override
	public void onClick(View v) {
		final String recipientPhone=module.recipientEdit.getText().toString().trim();
		final String senderName=module.senderNameEdit.getText().toString().trim();
		final String senderPhone=module.senderPhoneEdit.getText().toString().trim();
		if("".equals(recipientPhone)||"".equals(senderName)||"".equals(senderPhone))
			return;
		module.sendSms(recipientPhone,senderPhone,senderName, module.context);
	}

}
