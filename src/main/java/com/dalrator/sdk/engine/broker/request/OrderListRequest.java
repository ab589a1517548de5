/*
 * Sends the fixed JSON body {"operation":"listOrder"} in UTF-8, then applies BaseRequest's
 * headers; a failure while building the body is printed and the request proceeds without it.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.ui.module.suyun.TransportOrder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class OrderListRequest extends BaseRequest {

	TransportOrder orderList;

	public OrderListRequest(TransportOrder order) {
		this.orderList = order;
	}

	@Override
	public void applyHeaders(HttpPost request, Long requestTime) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("operation", "listOrder");
			request.setEntity(new StringEntity(obj.toString(), HTTP.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.applyHeaders(request, requestTime);
	}

}
