/*
 * Adds no body of its own, so the request carries only what BaseRequest.applyHeaders sets.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;

public class PlainRequest extends BaseRequest {
	@Override
	public void applyHeaders(HttpPost request, Long requestTime) {
		super.applyHeaders(request, requestTime);
	}
}
