/*
 * Posts a sync query as UTF-8 JSON with operation, parentId, modifdatetime, filter and offsetId,
 * then adds the common headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MerchantsSyncRequest  extends BaseRequest{
	int operation;
	String parentId;
	String modifiedTime="0";
	String filter;
	int offsetId=-1;
	public MerchantsSyncRequest(int operation,String parentId,String filter,int offsetId){
		this.operation = operation;
		// Operation 5 replaces the given parentId with a fixed value, whatever the caller passed.
		if(operation==5){
			this.parentId = "12345";
		}else{
			this.parentId = parentId;
		}
		this.filter = filter;
		this.offsetId = offsetId;
	}
	
	@Override
	public void applyHeaders(HttpPost request, Long memId) {
		JSONObject obj = new JSONObject(); 
        try {   
        	obj.put("operation", operation);  
        	if(null != parentId){
        		obj.put("parentId", parentId); 
        		}
        	// Sent as modifiedTime holds it, "0" from the field initializer.
        	obj.put("modifdatetime", modifiedTime);  
        	if(null != filter){  
        	obj.put("filter", filter);  
        	}
        	// Both -1 and 0 leave offsetId out; for example 25 sends "offsetId":25.
        	if(-1 != offsetId &&0!=offsetId){
        		obj.put("offsetId", offsetId);
        	}
        	String syncReq = obj.toString();
        	DebugLog.log("Req_Merchants_sync", syncReq); 
        	StringEntity entity = new StringEntity(syncReq, "UTF-8");
			request.setEntity(entity);
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
		super.applyHeaders(request, memId);
	}

}
