/*
 * Posts the caller's order JSON string unchanged as a UTF-8 body, then adds the common headers; a
 * null string makes StringEntity throw, which is only printed, so the post goes without a body.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class OrderPayloadRequest extends BaseRequest {
    String orderJson;

    public OrderPayloadRequest(String orderJson) {
        this.orderJson = orderJson;
    }

    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        try {
            DebugLog.log("order", "order-->" + orderJson);
            StringEntity entity = new StringEntity(orderJson, "UTF-8");
            request.setEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.applyHeaders(request, memId);
    }

}
