/*
 * Posts a UTF-8 JSON body with the switching flag, the old app id and a deviceType that is always
 * "1", logs it, then applies BaseRequest's headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SwitchAppRequest extends BaseRequest {

	boolean switching;
	String oldAppId;

	public SwitchAppRequest(boolean switching, String oldAppId) {
		this.switching = switching;
		this.oldAppId = oldAppId;
	}

	@Override
	public void applyHeaders(HttpPost request, Long requestTime) {
		JSONObject object = new JSONObject();
		try {
			object.put("switching", switching);
			object.put("oldAppId", oldAppId);
			// deviceType is sent as the string "1", not as a number.
			object.put("deviceType", "1");

			request.setEntity(new StringEntity(object.toString(), HTTP.UTF_8));
			DebugLog.log("Switching", object.toString());
		} catch (Exception e) {
			// Failures are logged with their message and printed; the request still goes through
			// super.applyHeaders, without a body.
			DebugLog.log("Req_Switch_App", "exception:" + e.getMessage());
			e.printStackTrace();
		}

		super.applyHeaders(request, requestTime);
	}
}
