/*
 * Sends the given string unchanged as a UTF-8 body, then applies BaseRequest's headers.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public class RawBodyRequest extends BaseRequest {

	String body;

	public RawBodyRequest(String rawBody) {
		this.body = rawBody;
	}

	@Override
	public void applyHeaders(HttpPost request, Long requestTime) {
		// Any exception while building the entity is printed and the request goes out without a
		// body.
		try {
			request.setEntity(new StringEntity(body, HTTP.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.applyHeaders(request, requestTime);
	}

}
