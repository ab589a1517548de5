/*
 * Edits a share message to be sent by email or by SMS, chosen from the sendType extra. Only the
 * exact value email gives email mode; anything else, including a missing extra, gives SMS mode
 * with the message field hidden. The sendContext extra prefills the message, and the share text
 * from AppSettings is shown read-only. The cancel area finishes the screen and the submit area
 * goes to SendMessageClickListener. sendEmail and sendSms each build a JSON string with the
 * matching share module, pass it through AppUtils.createUserMessage with type 8 and then
 * AppUtils.removeMessage, clear every field and finish.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.PhoneValidator;
import com.dalrator.sdk.tools.share.ui.EmailShareModule;
import com.dalrator.sdk.tools.share.ui.SmsShareModule;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;

//发邮件或短信时的编辑邮件界面
public class SendEmailOrSMSActivity extends DalratorActivity {
	EditText recipientEdit;

	EditText messageEdit;

	EditText senderAddressEdit;

	EditText senderNameEdit;

	EditText shareInfoEdit;

	LinearLayout cancelLayout;

	LinearLayout submitLayout;

	Intent intent;

	String sendType;

	String sendContent;

	boolean isEmail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIndex
				.lookupId("R.layout.send_email_sms_layout"));
		initViews();
	}

	private void initViews() {
		intent = getIntent();
		sendType = intent.getStringExtra("sendType");
		sendContent = intent.getStringExtra("sendContext");
		messageEdit = (EditText) findViewById(ResourceIndex
				.lookupId("R.id.scanned_email_msg_edit"));

		messageEdit.setText(sendContent);
		senderNameEdit = (EditText) findViewById(ResourceIndex
				.lookupId("R.id.scanned_email_myname_edit"));
		senderAddressEdit = (EditText) findViewById(ResourceIndex
				.lookupId("R.id.scanned_email_myaddress_edit"));
		shareInfoEdit = (EditText) findViewById(ResourceIndex
				.lookupId("R.id.scanned_email_shareinfo_edit"));
		recipientEdit = (EditText) findViewById(ResourceIndex
				.lookupId("R.id.scanned_email_shoujianren_edit"));

		if ("email".equals(sendType)) {
			isEmail = true;
		} else {
			isEmail = false;
		}
		if (isEmail) {
			senderNameEdit.setHint(getResources().getString(
					ResourceIndex.lookupId("R.string.ayshare_email_myname")));
			// setRawInputType changes only the keyboard type, leaving how the text is shown
			// untouched; in email mode the sender address and recipient fields get an email
			// keyboard.
			senderNameEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);

			senderAddressEdit.setHint(getResources()
					.getString(ResourceIndex
							.lookupId("R.string.ayshare_email_myemail")));
			senderAddressEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

			recipientEdit.setHint(getResources()
					.getString(ResourceIndex
							.lookupId("R.string.ayshare_email_shoujianren")));
			recipientEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			// In SMS mode the sender address field holds the sender's phone number and the
			// recipient field the recipient's number, both with phone keypads.
			messageEdit.setVisibility(View.GONE);
			senderNameEdit.setHint(getResources().getString(
					ResourceIndex.lookupId("R.string.ayshare_email_myname")));
			senderNameEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
			senderAddressEdit.setHint(getResources().getString(
					ResourceIndex.lookupId("R.string.ayshare_sms_myphone")));
			senderAddressEdit.setRawInputType(InputType.TYPE_CLASS_PHONE);
			recipientEdit.setHint(getResources().getString(
					ResourceIndex.lookupId("R.string.ayshare_sms_phone")));
			recipientEdit.setRawInputType(InputType.TYPE_CLASS_PHONE);
		}
		shareInfoEdit.setText(AppSettings.shareText);
		// Not focusable, so the share text can't be edited here, yet sendEmail and sendSms still
		// clear it.
		shareInfoEdit.setFocusable(false);
		cancelLayout = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.scanned_cancel_layout"));
		submitLayout = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.scanned_submit_layout"));
		cancelLayout.setOnClickListener(new SendEmailCancelListener(this));
		submitLayout.setOnClickListener(new SendMessageClickListener(this));
	}

	final void cancel() {
		finish();
	}

	/**
	 * Sends whatever it is given without checking the addresses, unlike sendSms.
	 */
	void sendEmail(String recipientEmail, String message,
			String senderName, String senderEmail) {
		String sharedJson = EmailShareModule.buildEmailJson(recipientEmail,
				message, senderName, senderEmail);
		AppUtils.removeMessage(AppUtils.createUserMessage(sharedJson, 8));

		recipientEdit.setText("");
		messageEdit.setText("");
		senderAddressEdit.setText("");
		senderNameEdit.setText("");
		shareInfoEdit.setText("");
		finish();

	}

	void sendSms(String recipientPhone, String senderPhone,
			String senderName, Context context) {
		// Both numbers must pass PhoneValidator. If either fails, a toast built with the passed
		// context shows and the form stays open with its input untouched.
		if (PhoneValidator.isValid(recipientPhone)
				&& PhoneValidator.isValid(senderPhone)) {
			String sharedJson = SmsShareModule.buildSmsJson(recipientPhone,
					senderPhone, senderName);
			AppUtils.removeMessage(AppUtils.createUserMessage(sharedJson, 8));

			recipientEdit.setText("");
			messageEdit.setText("");
			senderAddressEdit.setText("");
			senderNameEdit.setText("");
			shareInfoEdit.setText("");
			finish();
		} else {
			Toast.makeText(
					context,
					getResources().getString(
							ResourceIndex
									.lookupId("R.string.ayshare_sms_myemailerror")),
					Toast.LENGTH_SHORT).show();
		}
	}
}
