/*
 * Builds a location search post. Each constructor reads latitude and longitude from the push
 * handler once, when the request is created, and fills one search shape: keyword, id and tag set,
 * or priority. applyHeaders turns the set fields into a UTF-8 JSON body and then adds the common
 * headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MerchantsSearchRequest extends BaseRequest {

    String operation;
    /**
     * Sent with every shape as a fixed 20000.
     */
    int radius = 20000;
    String longitude;
    String latitude;
    String assetKind;
    String keywords;
    String searchMode = "1";
    String idSet;
    String tagSet;
    String relation;
    int maxPriority = 0;

    public MerchantsSearchRequest(String keywords, String operation) {
        this.latitude = EngineCore.instance.getPushHandler().getLatitude();
        this.longitude = EngineCore.instance.getPushHandler().getLongitude();

        this.keywords = keywords;
        this.operation = operation;
        this.assetKind = "category";
    }
    
    /**
     * assetKind stays null in this shape, so org.json leaves it out of the body; relation is fixed
     * to "up".
     */
    public MerchantsSearchRequest(String idSet, String tagSet, String operation) {
    	this.latitude = EngineCore.instance.getPushHandler().getLatitude();
        this.longitude = EngineCore.instance.getPushHandler().getLongitude();
        this.idSet = idSet;
        this.tagSet = tagSet;
        this.operation = operation;
        this.relation = "up";
    }

    /**
     * For example priority 3 gives type, latitude, longitude, radius 20000, assetKind "booth" and
     * maxPriority 3; a priority of 0 or less sends no maxPriority.
     */
    public MerchantsSearchRequest(int priority, String operation) {
        this.latitude = EngineCore.instance.getPushHandler().getLatitude();
        this.longitude = EngineCore.instance.getPushHandler().getLongitude();

        maxPriority = priority;
        this.operation = operation;
        this.assetKind = "booth";
        this.searchMode = "1";
    }

    @Override
    public void applyHeaders(HttpPost request, Long memId) {
        JSONObject obj = new JSONObject();
        try {
            DebugLog.log("Req_MerchantsSearch", latitude);
            DebugLog.log("Req_MerchantsSearch", longitude);
        	if(null != idSet)
        		obj.put("idSet", idSet);
        	if(null != relation)
        		obj.put("relation", relation);
        	if(null != tagSet)
        		obj.put("tagSet", tagSet);
        	
            obj.put("type", operation);
            // A null coordinate is left out of the body by org.json rather than sent as null.
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
            obj.put("radius", radius);
            obj.put("assetKind", assetKind);
            if (null != keywords)
                obj.put("keywords", keywords);
            if (maxPriority > 0) {
                obj.put("maxPriority", maxPriority);
            }

            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            request.setEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.applyHeaders(request, memId);
    }

}
