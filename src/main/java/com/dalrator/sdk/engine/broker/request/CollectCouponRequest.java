/*
 * Posts a coupon collection: the body is {"number":1,"couponId":...,"operation":"collectCoupon"}
 * as UTF-8 JSON, then the common headers are added.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CollectCouponRequest extends BaseRequest {

    String couponId;
    int number = 1;

    public CollectCouponRequest(String couponId) {
        this.couponId = couponId;
    }

    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("number", number);
            // org.json drops the key when couponId is null, so the body then holds only number and
            // operation.
            obj.put("couponId", couponId);
            obj.put("operation", "collectCoupon");
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            request.setEntity(entity);
            DebugLog.log("Req_Get_youhuiquan", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when building the body failed, so the post may go out with headers and no
        // body.
        super.applyHeaders(request, memId);
    }

}
