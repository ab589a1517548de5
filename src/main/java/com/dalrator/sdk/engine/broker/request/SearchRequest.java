/*
 * Posts type, id and keywords as a UTF-8 JSON body, logs that body, then applies BaseRequest's
 * headers.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SearchRequest extends BaseRequest {

	String type;
	Long id;
	String keywords;

	public SearchRequest(String type,Long id,String keywords){
		this.type = type;
		this.id =id;
		this.keywords = keywords;
	}
	@Override
	public void applyHeaders(HttpPost request, Long requestTime) {
		JSONObject obj = new JSONObject();
		try {
			// org.json leaves out null values; on any exception the body and the log line are
			// skipped, but super.applyHeaders still runs.
			obj.put("type", type);
			obj.put("id", id);
			obj.put("keywords", keywords);
			request.setEntity(new StringEntity(obj.toString(), HTTP.UTF_8));
			DebugLog.log("搜索结果", "POST:" + obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.applyHeaders(request, requestTime);
	}
}
