/*
 * Posts {"phone":...} as UTF-8 JSON and then the common headers; a null phone leaves the body as
 * {} because org.json drops null values, and build failures are only printed.
 */
package com.dalrator.sdk.engine.broker.request;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PhoneRequest extends BaseRequest {
    String phone;

    public PhoneRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", phone);
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            request.setEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.applyHeaders(request, memId);
    }

}
