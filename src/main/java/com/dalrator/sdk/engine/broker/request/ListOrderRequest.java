/*
 * Posts the fixed body {"operation":"listOrder"} as UTF-8 JSON and then the common headers;
 * nothing the caller passes changes the body.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ListOrderRequest extends BaseRequest {


	@Override
	public void applyHeaders(HttpPost request, Long memberId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("operation", "listOrder");
			StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
			request.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.applyHeaders(request, memberId);
	}

}
