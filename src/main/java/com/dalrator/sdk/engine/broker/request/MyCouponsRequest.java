/*
 * Posts the fixed body {"operation":"myCoupons"} as UTF-8 JSON and then the common headers; a
 * failure while building the body is only printed, and the headers are still set.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MyCouponsRequest extends BaseRequest {
    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operation", "myCoupons");
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            request.setEntity(entity);
            DebugLog.log("Req_Get_youhuiquan", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.applyHeaders(request, memId);
    }

}
