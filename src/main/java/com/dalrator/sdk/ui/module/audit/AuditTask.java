/*
 * Runs one multipart HTTP POST off the main thread and reports the result on the main thread.
 * onPreExecute shows a loading dialog, and doInBackground builds the request against url (or
 * AppSettings.defaultUrl when url is null). handleResult dismisses the dialog and hands the body
 * to the callback only when the result code is 0; any other code shows a "submit failed" toast.
 * setUrl must be called before execute for the request to use the URL, and setCallback must be
 * called before the result arrives.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public class AuditTask extends AsyncTask<String, Void, HttpResponseResult> {
	Context context;
	List<FormPart> params;
	Map<String, String> headers;
	String url;
	ResultCallback callback;
	LoadingDialog progressDialog;

	public AuditTask(List<FormPart> params, Map<String, String> headers,
			Context context) {
		this.params = params;
		this.headers = headers;
		this.context = context;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	protected HttpResponseResult doInBackground(String... args) {
		return doRequest(args);
	}

	/**
	 * The varargs passed to execute are ignored, so the request body comes only from the params
	 * and headers given to the constructor.
	 */
	protected HttpResponseResult doRequest(String... args) {
		String requestUrl = url == null ? AppSettings.defaultUrl : url;
		HttpPost request = new HttpPost(requestUrl);
		BaseRequest baseRequest = new BaseRequest();
		// Base headers go onto the request first; the caller's headers map is passed separately to
		// postMultipart.
		baseRequest.applyHeaders(request, null);

		return AppUtils.postMultipart(request, params, headers);
	}

	@Override
	protected void onPostExecute(HttpResponseResult result) {
		handleResult(result);
	}

	protected void handleResult(HttpResponseResult result) {

		super.onPostExecute(result);

		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		DebugLog.log("AuditTask", "result --> " + result.getBody());
		// When the code is not 0, the callback is never invoked, so callers learn of a failure
		// only through the toast.
		if (result.getCode() == 0) {
			if (callback != null) {
				callback.onResult(result.getBody());
			}
		} else {
			Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}

	public static interface ResultCallback {
		public void onResult(String result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context, 0);
		}
		progressDialog.show();
	}

}
