/*
 * Adds only the common BaseRequest headers to an HttpPost and sets no body.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;

public class DefaultPostRequest extends BaseRequest {
    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        super.applyHeaders(request, memId);
    }

}
