/*
 * Sends a sync request for one item of a shop, merges the reply into local data and then tells the
 * view the state has ended. request builds a SyncRequest from a table id of "0", the shop id as
 * text, the value and the item id, with headers for the shop. onResult wraps the shop id and
 * recommended count in an EngineEvent, passes it with the body and key to AppUtils.syncChildItems,
 * and then calls view.onStateExit.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.SyncRequest;
import com.dalrator.sdk.ui.stage.callback.StateCallback;

import org.apache.http.client.methods.HttpPost;

public class ItemUpdateTask extends AsyncTask {

	private String key;
	private Long itemId;
	private String value;
	private Long shopId;
	Context context;
	StateCallback view;
	EngineEvent result;
	private Long count;

	public ItemUpdateTask(String key, Long itemId, StateCallback view,
			Context context, Long shopId, Long recommendedCount, String value) {
		this.key = key;
		this.itemId = itemId;
		this.context = context;
		this.shopId = shopId;
		this.value = value;
		this.view = view;
		this.count = recommendedCount;
	}

	protected HttpResponseResult request(String[] params) {
		HttpPost post = new HttpPost(AppSettings.syncUrl);
		// The same "0" is passed as both the first and the last argument of SyncRequest; the
		// literal 3 and false are the same for every call.
		String tableId = "0";
		// shopId + "" turns a null shopId into the text "null" rather than throwing.
		SyncRequest request = new SyncRequest(tableId, shopId + "", value,
				itemId, 3, false, tableId);
		request.applyHeaders(post, shopId);
		return AppUtils.postForm(post, context);
	}

	protected void onResult(HttpResponseResult response) {
		super.onPostExecute(response);
		String jsonString = response.getBody();
		// The event is kept in a field, so it can still be read after the task has finished.
		result = new EngineEvent(shopId, count);
		AppUtils.syncChildItems(result, jsonString, key, true);
		// onResult never checks the response code, so the sync and onStateExit also run when the
		// code is not 0.
		view.onStateExit();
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
