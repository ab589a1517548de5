/*
 * Fetches the order list through ProgressTask and hands the raw response body to a Callback. fetch
 * posts a ListOrderRequest to the fetch URL, using the context held by ProgressTask. The
 * dismissDialog override first runs the parent's version, then calls onSuccess with the body on a
 * 0 code or onFailure otherwise.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.ListOrderRequest;

import org.apache.http.client.methods.HttpPost;

public class FetchTask extends ProgressTask {

	public static interface Callback {
		void onFailure();

		void onSuccess(String jsonString);
	}

	Callback callback;

	public FetchTask(Context c, Callback callback) {
		super(c);
		this.callback = callback;
	}

	@Override
	protected HttpResponseResult fetch(String... params) {
		HttpPost post = new HttpPost(AppSettings.fetchUrl);
		ListOrderRequest request = new ListOrderRequest();
		request.applyHeaders(post, null);
		return AppUtils.postForm(post, context);
	}

	@Override
	protected void dismissDialog(HttpResponseResult result) {
		super.dismissDialog(result);
		// callback is used without a null check, so the constructor must receive a non-null one.
		if (result.getCode() == 0)
			callback.onSuccess(result.getBody());
		else
			callback.onFailure();
	}
}
