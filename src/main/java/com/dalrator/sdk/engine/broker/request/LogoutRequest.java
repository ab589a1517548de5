package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;

/**
 * The logout POST: the standard headers, no body; the session cookies go with it.
 */
public class LogoutRequest extends BaseRequest {
	@Override
	public void applyHeaders(HttpPost request, Long memId) {
		super.applyHeaders(request, memId);
	}
}
