/*
 * Builds a one-element form array of the form
 * [{"formname":"report","data":{"item_id":..,"report_type":..}}] and passes its text to AppUtils
 * as an action message for the item.
 */
package com.dalrator.sdk.tools;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ui.stage.callback.ActionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender {

	private static JSONArray buildReportJson(int param, Long itemId) {
		JSONObject data = new JSONObject();
		JSONObject formObject = new JSONObject();
		JSONArray formArray = new JSONArray();

		try {
			data.put("item_id", itemId);
			data.put("report_type", param);
			formObject.put("formname", "report");
			formObject.put("data", data);
			formArray.put(formObject);
			DebugLog.log("ReportTools", formArray.toString());
		} catch (JSONException e) {
			// When a put fails, the trace is printed and the array is returned as far as it was
			// built.
			e.printStackTrace();
		}
		return formArray;
	}

	public static void sendReport(int param, Long itemId,
			final ActionCallback callback) {
		JSONArray formArray = buildReportJson(param, itemId);
		// itemId must not be null, because longValue is called on it here.
		AppUtils.removeMessage(AppUtils.createActionMessage(formArray.toString(),
				1, itemId.longValue(), "report", callback));
	}

}
