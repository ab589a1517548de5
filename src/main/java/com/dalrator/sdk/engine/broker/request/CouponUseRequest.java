/*
 * Builds a UTF-8 JSON body with the coupon key and the operation "useCoupon", then hands the
 * request to BaseRequest.applyHeaders.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class CouponUseRequest extends BaseRequest {
	String couponKey;

	public CouponUseRequest(String couponkey) {
		couponKey = couponkey;
	}

	@Override
	public void applyHeaders(HttpPost request, Long requestTime) {
		JSONObject obj = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a null coupon key sends only operation;
			// a build failure is printed and the request goes on without a body.
			obj.put("couponKey", couponKey);
			obj.put("operation", "useCoupon");
			request.setEntity(new StringEntity(obj.toString(), HTTP.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.applyHeaders(request, requestTime);
	}
}
