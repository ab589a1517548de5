/*
 * Fetches switch states for the current unique key and hands a successful body to
 * HostCheckTask.saveSwitchState. The base URL comes from switchStatesUrl when the task is
 * constructed. onResult logs the body and code, and saves only on a 0 code.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.NoopPostRequest;
import com.dalrator.sdk.tools.DebugLog;

import org.apache.http.client.methods.HttpPost;

public class SwitchStatesTask extends AsyncTask {

	String baseUrl;
	Context context;

	public SwitchStatesTask(Context context) {
		this.context = context;
		this.baseUrl = AppSettings.switchStatesUrl;
	}

	protected HttpResponseResult request(String... params) {
		// EngineCore.uniKey is read when request runs on the background thread, not at
		// construction, so a key changed in between is the one used. A null key appears as "null"
		// in the path.
		HttpPost post = new HttpPost(baseUrl + "/" + EngineCore.uniKey);
		NoopPostRequest request = new NoopPostRequest();
		request.applyHeaders(post, null);
		return AppUtils.postForm(post, context);
	}

	protected void onResult(HttpResponseResult result) {
		super.onPostExecute(result);
		DebugLog.log("GetSwitchStatesTask", "result -- >"
				+ result.getBody() + "  result code --> " + result.getCode());
		if (result.getCode() == 0)
			HostCheckTask.saveSwitchState(context, result.getBody());
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((HttpResponseResult) result);
	}

}
