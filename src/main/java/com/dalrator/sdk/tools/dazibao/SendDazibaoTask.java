package com.dalrator.sdk.tools.dazibao;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.BaseRequest;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.login.FormPart;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

/**
 * Background task for sending dazibao
 */
public class SendDazibaoTask extends AsyncTask {

	Context context;
	DazibaoItem item;

	public SendDazibaoTask(DazibaoItem item, Context context) {
		super();
		this.item = item;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because sendPending executes with a String[]. upload does not read it.
		return upload((String[]) params);
	}

	/**
	 * Post the item as a multipart request
	 * 
	 * @param params
	 * @return
	 */
	protected HttpResponseResult upload(String... params) {
		HttpPost httpPost = new HttpPost(item.getUploadUrl());

		new BaseRequest().applyHeaders(httpPost, null);

		Map fields = new HashMap();
		fields.put("data", item.getJsonArrayString());

		List files = new ArrayList();
		FormPart formPart = new FormPart();
		// The image part is only added when the item has an imagePath.
		if (item.getImagePath() != null && item.getImagePath().length() > 0) {
			formPart.name = new File(item.getImagePath()).getName();
			formPart.path = item.getImagePath();
			files.add(formPart);
		}

		HttpResponseResult result = AppUtils.postMultipart(httpPost, files, fields);
		return result;
	}

	@Override
	protected void onPostExecute(Object sendResult) {
		handleResult((HttpResponseResult) sendResult);
	}

	/**
	 * Handle result of send
	 * 
	 * @param response
	 */
	protected void handleResult(HttpResponseResult response) {
		super.onPostExecute(response);

		// The server message is shown on success and on failure alike.
		Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG)
				.show();

		// If send succeed, then log for information if the result
		if (response.getCode() == 0) {
			DebugLog.log("SendLastDazibaoTask", response.getMessage());
		} else {
			// If fail, then save again
			DebugLog.log("SendLastDazibaoTask", response.getMessage());
			DebugLog.log("SendLastDazibaoTask", "发送失败");
			DazibaoStorage.saveItem(item, context);
		}
	}
}
