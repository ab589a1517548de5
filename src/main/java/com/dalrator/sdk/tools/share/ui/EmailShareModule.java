/*
 * Builds the email share screen and turns its form into a queued user message. bindEntry sets the
 * title and inflates the layout into listContainer, wiring up the fields that
 * EmailSendClickListener reads. That listener calls sendMessage once the inputs pass its checks.
 * sendMessage encodes the form as a one-element JSON array through buildEmailJson, then passes the
 * string to AppUtils.createUserMessage with 8 and the result to AppUtils.removeMessage.
 */
package com.dalrator.sdk.tools.share.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Email share UI
 * 
 */
public class EmailShareModule extends SpotliveModule{
    LinearLayout contentView;
    /**
     * Package-private so EmailSendClickListener can read their text; they are null until bindEntry
     * has run initView.
     */
    EditText recipientEdit, senderNameEdit, senderEmailEdit, shareInfoEdit, messageEdit;
    Button sendButton;
   
	public EmailShareModule(Context context) {
		super(context);
	}

	@Override
    public void bindEntry(EngineEvent engineEvent) {
		setTitle3(context.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_email_title")));
		initView();
	}

	private void initView() {
	    contentView = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.ayshare_email_layout"), null);
	    listContainer.addView(contentView,fullParams);
	    
	    recipientEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_email_shoujianren_edit"));
	    senderNameEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_email_myname_edit"));
	    senderEmailEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_email_myemail_edit"));
	    shareInfoEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_email_shareinfo_edit"));
	    // Filled from AppSettings.shareInfo and made unfocusable, so the user sees the shared text
	    // but cannot focus the field to edit it.
	    shareInfoEdit.setText(AppSettings.shareInfo);
	    shareInfoEdit.setFocusable(false);
	    messageEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_email_msg_edit"));
	    sendButton = (Button) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_send_btn"));
	    sendButton.setOnClickListener(new EmailSendClickListener(this));
	}
	
	/**
	 * No validation or closing happens here; the listener has already done both checks and
	 * finishes the activity after this returns.
	 */
	final void sendMessage(String recipientEmail, String message, String senderName, String senderEmail) {
		DebugLog.log("分享", "sendMsg");
		String jsonArrayString=buildEmailJson(recipientEmail,message,senderName,senderEmail);
		AppUtils.removeMessage(AppUtils.createUserMessage(jsonArrayString, 8));
	}
	
	/**
	 * Output shape:
	 * [{"data":{"name":..,"toEmail":..,"fromEmail":..,"message":..,"latitude":..,"longitude":..},"formname":"email"}].
	 */
	public static String buildEmailJson(String recipientEmail, String message, String senderName, String senderEmail){
		JSONArray tableRowArray = new JSONArray();
		JSONObject formnameJObj = new JSONObject();

		JSONObject dataJObj = new JSONObject();
		try{
			dataJObj.put("name", senderName);
			dataJObj.put("toEmail", recipientEmail);
			dataJObj.put("fromEmail", senderEmail);
			dataJObj.put("message", message);
			// The coordinates come from the engine's current location. If a put throws, for
			// example on a NaN coordinate, the object is never added to the array and the method
			// returns "[]".
			dataJObj.put("latitude", EngineCore.instance.getLocation().getLatitude());
	    	dataJObj.put("longitude", EngineCore.instance.getLocation().getLongitude());
			formnameJObj.put("data", dataJObj);
			formnameJObj.put("formname", "email");
			tableRowArray.put(formnameJObj);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return tableRowArray.toString();
	}
}
