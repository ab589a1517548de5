/*
 * Progress task that posts a TransportOrder to the suyun REST endpoint and reports the outcome
 * through an optional callback. fetch builds the POST, lets an OrderListRequest made from the
 * order apply its headers, and sends it with AppUtils.postForm. dismissDialog maps the result
 * state to onSuccess or onFailure.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.OrderListRequest;

import org.apache.http.client.methods.HttpPost;

public class RouteSearchTask extends com.dalrator.sdk.ui.module.task.ProgressTask {

	TransportOrder userInfo;
	RequestCallback callback;
	/**
	 * The transport order URL, derived from the server base like the other request URLs.
	 */
	String url = ApiConfig.serverUrl + "/ayrest/suyun";
	
	public RouteSearchTask(Context context, TransportOrder pamras) {
		super(context);
		userInfo = pamras;
			
	}
	
	/**
	 * The callback may stay null; dismissDialog then skips the outcome call.
	 */
	public void setCallback(RequestCallback callback){		
		this.callback = callback;
	}

	@Override
	protected HttpResponseResult fetch(String... params) {
		HttpPost httpPost = new HttpPost(this.url);
		OrderListRequest request = new OrderListRequest(userInfo);
		request.applyHeaders(httpPost, null);
		HttpResponseResult result = AppUtils.postForm(httpPost, context);
		return result;
	}

	@Override
	protected void dismissDialog(HttpResponseResult result) {
		super.dismissDialog(result);

		// State 0 is the only success value; any other state reports failure. With no callback
		// set, only the base dismissal runs.
		if (result.getState() == 0) {		
			if(callback != null) callback.onSuccess();		
		} else {
			if(callback != null) callback.onFailure();	
		}
	}	
	
	/**
	 * Receives the outcome from dismissDialog: onSuccess for state 0 and onFailure for any other
	 * state.
	 */
	public interface RequestCallback {

		public void onSuccess();

		public void onFailure();
	}

}
