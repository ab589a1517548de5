/*
 * Posts a paged user info query as UTF-8 JSON with operation, size and page, then adds the common
 * headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {
    String operation;
    int size, page;

    public UserInfoRequest(String operation, int size, int page) {
        this.operation = operation;
        this.page = page;
        this.size = size;
    }

    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("operation", operation);
            // A size of 0 leaves size out while page is always sent; for example ("x", 0, 2) gives
            // operation "x" and page 2 only.
            if (size != 0) {
                obj.put("size", size);
            }
            obj.put("page", page);
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            request.setEntity(entity);
            DebugLog.log("Req_UserInfo_all", obj.toString());
        } catch (Exception e) {
            // Failures are logged with their message and printed, and the headers below are still
            // applied.
            DebugLog.log("Req_UserInfo_all", "exception:" + e.getMessage());
            e.printStackTrace();
        }
        super.applyHeaders(request, memId);
    }

}
