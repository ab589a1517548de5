package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;

public class CdnHeadersRequest extends BaseRequest {
    // Sets only the CDN credentials, not the common headers
    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        request.setHeader("Magickey", "EXAMPLE CDN SERVICES V 1.0.0");
        request.addHeader("Secretkey", "<CDN_SECRET_KEY>");
    }

}
