/*
 * Sends a merchant settings sync through ProgressTask and reports the result to an optional
 * Listener. fetch posts a MerchantsSyncRequest built from type, name, value and mode to the sync
 * URL. The dismissDialog override runs the parent's version, then calls onSuccess with the body on
 * a 0 code or onFailure otherwise.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.MerchantsSyncRequest;

import org.apache.http.client.methods.HttpPost;

public class SettingsTask extends ProgressTask {

	public static interface Listener {

		void onFailure();

		void onSuccess(String body);

	}

	String name;
	int type;
	int mode;
	String value;
	Listener listener;

	/**
	 * The listener is optional and is read only when the result arrives. It must be set before
	 * then to be notified; with none set, both outcomes are dropped.
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public SettingsTask(Context context, String name, int type, String value,
			int mode) {
		super(context);
		this.name = name;
		this.type = type;
		this.value = value;
		this.mode = mode;
	}

	@Override
	protected HttpResponseResult fetch(String... params) {
		HttpPost post = new HttpPost(AppSettings.syncUrl);
		MerchantsSyncRequest request = new MerchantsSyncRequest(type, name,
				value, mode);
		request.applyHeaders(post, null);
		HttpResponseResult result = AppUtils.postForm(post, context);
		return result;
	}

	@Override
	protected void dismissDialog(HttpResponseResult result) {
		super.dismissDialog(result);
		if (result.getCode() == 0) {
			if (listener != null) {
				String jsonString = result.getBody();
				listener.onSuccess(jsonString);
			}
		} else {
			if (listener != null)
				listener.onFailure();
		}
	}
}
