/*
 * Requests the sync data for one item of a shop, merges the reply into local data and then tells
 * the view the state has begun. request fills a RequestParams object field by field and posts a
 * SyncRequest with headers for the shop. onResult wraps the shop id and recommended count in an
 * EngineEvent, passes it with the body and key to AppUtils.syncChildItems with false as the last
 * argument, and then calls view.onStateEnter.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.items.RequestParams;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.ui.stage.callback.StateCallback;

import org.apache.http.client.methods.HttpPost;

public class ShopItemTask extends AsyncTask {

	private String key;
	private Long itemId;
	private String value;
	private Long shopId;
	Context context;
	StateCallback view;
	EngineEvent result;
	private Long count;

	public ShopItemTask(String key, Long itemId, StateCallback view,
			Context context, Long shopId, Long shopRecommended, String value) {
		this.key = key;
		this.itemId = itemId;
		this.context = context;
		this.shopId = shopId;
		this.value = value;
		this.view = view;
		this.count = shopRecommended;
	}

	protected HttpResponseResult request(String[] params) {
		HttpPost post = new HttpPost(AppSettings.syncUrl);
		// Only parentId and extraId change from task to task; mode 1, count 0 and the "0" strings
		// are the same for every call.
		RequestParams param = new RequestParams();
		param.visible = false;
		param.count = 0;
		param.needsRefresh = false;
		param.changedDate = "0";
		// A null shopId becomes the text "null" here instead of throwing.
		param.parentId = shopId + "";
		param.extraId = itemId;
		param.mode = 1;
		param.recordType = "0";
		SyncRequest request = new SyncRequest(param);
		request.applyHeaders(post, shopId);
		return AppUtils.postForm(post, context);
	}

	protected void onResult(HttpResponseResult response) {
		super.onPostExecute(response);
		String jsonString = response.getBody();
		// The response code is not checked, so the sync and onStateEnter also run for failed
		// responses.
		result = new EngineEvent(shopId, count);
		AppUtils.syncChildItems(result, jsonString, key, false);
		view.onStateEnter();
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
