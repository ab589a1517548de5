/*
 * Posts an order operation as UTF-8 JSON {"operation":...,"orderKey":...} built from the
 * constructor values, then adds the common headers; a null value leaves its key out, as org.json
 * removes keys put with null, and build errors are only printed.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class GoodsOperationRequest  extends BaseRequest{
	String orderKey;
	String operation ;
	
	public GoodsOperationRequest(String orderKey,String operation){
		this.orderKey = orderKey;
		this.operation = operation;
	}
	
	@Override
	public void applyHeaders(HttpPost request, Long memId) {
		JSONObject obj = new JSONObject(); 
        try {   
        	obj.put("operation", operation);  
        	obj.put("orderKey", orderKey);  
        	DebugLog.log("Req_Operation_Goods", obj.toString());
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
			request.setEntity(entity);
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
		super.applyHeaders(request, memId);
	}

}
