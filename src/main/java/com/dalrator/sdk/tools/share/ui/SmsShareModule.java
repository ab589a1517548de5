/*
 * Builds the SMS share screen and turns its form into a queued user message. bindEntry sets the
 * title and inflates the layout into listContainer, wiring up the fields that SmsSendClickListener
 * reads. That listener calls sendSms after its empty-field check. sendSms checks both numbers with
 * PhoneValidator, encodes the form through buildSmsJson, passes it to AppUtils.createUserMessage
 * and AppUtils.removeMessage, then finishes the activity.
 */
package com.dalrator.sdk.tools.share.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.PhoneValidator;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sms share UI
 * 
 */
public class SmsShareModule extends SpotliveModule{
    LinearLayout contentView;
    /**
     * Package-private so SmsSendClickListener can read them; they are null until initView runs.
     * Unlike the email form, there is no free-text message field.
     */
    EditText recipientEdit, senderNameEdit, senderPhoneEdit, shareInfoEdit;
    Button sendButton;
   
	public SmsShareModule(Context context) {
		super(context);
	}

	@Override
    public void bindEntry(EngineEvent engineEvent) {
		setTitle3(context.getResources().getString(ResourceIndex.lookupId("R.string.ayshare_sms_title")));
		initView();
	}

	private void initView() {
	    contentView = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.ayshare_sms_layout"), null);
	    listContainer.addView(contentView,fullParams);
	    
	    recipientEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_sms_shoujianren_edit"));
	    senderNameEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_sms_myname_edit"));
	    senderPhoneEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_sms_myphone_edit"));
	    shareInfoEdit = (EditText) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_sms_shareinfo_edit"));
	    // Shows AppSettings.shareInfo read-only, since the field cannot take focus.
	    shareInfoEdit.setText(AppSettings.shareInfo);
	    shareInfoEdit.setFocusable(false);
	    sendButton = (Button) contentView.findViewById(ResourceIndex.lookupId("R.id.ayshare_sms_send_btn"));
	    sendButton.setOnClickListener(new SmsSendClickListener(this));
	}
	
	/**
	 * Unlike the email flow, number validation and closing the screen both happen here rather than
	 * in the listener.
	 */
	final void sendSms(String recipientPhone, String senderPhone, String senderName, Context context) {
	    // Either invalid number shows one toast and stops; the activity stays open so the user can
	    // correct the input.
	    if (!PhoneValidator.isValid(recipientPhone) || !PhoneValidator.isValid(senderPhone)) {
	        Toast.makeText(context, "请输入合法的电话号码", Toast.LENGTH_SHORT).show();
	        return;
	    }
	    
	    DebugLog.log("分享", "sendMsg");
	    String jsonArrayString=buildSmsJson(recipientPhone,senderPhone,senderName);
	    AppUtils.removeMessage(AppUtils.createUserMessage(jsonArrayString, 8));
	    
	    // The listener passes module.context, so the module must have been created with an
	    // Activity for this cast to work.
	    final Activity activity = (Activity) context;
	    activity.finish();
	}
	
	/**
	 * Output shape:
	 * [{"data":{"fromPhone":..,"name":..,"toPhone":..,"latitude":..,"longitude":..},"formname":"sms"}].
	 * If a put throws, such as on a NaN coordinate, the result is "[]".
	 */
	public static String buildSmsJson(String recipientPhone, String senderPhone, String senderName){
		JSONArray tableRowArray = new JSONArray();
		JSONObject formnameJObj = new JSONObject();

		JSONObject dataJObj = new JSONObject();
		try{
			dataJObj.put("fromPhone", senderPhone);
			dataJObj.put("name", senderName);
			dataJObj.put("toPhone", recipientPhone);
			dataJObj.put("latitude", EngineCore.instance.getLocation().getLatitude());
	    	dataJObj.put("longitude", EngineCore.instance.getLocation().getLongitude());
			formnameJObj.put("data", dataJObj);
			formnameJObj.put("formname", "sms");
			tableRowArray.put(formnameJObj);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return tableRowArray.toString();
	}
}
