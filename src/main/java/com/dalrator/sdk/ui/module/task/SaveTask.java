/*
 * Writes JSON data into local storage on a background thread, then calls a Callback on the UI
 * thread. request calls AppUtils.syncItemsFromJson when insert is true and AppUtils.syncChildItems
 * otherwise, passing the EngineEvent, table key, JSON and shared flag. It makes no network call
 * and returns null, so onResult always receives null.
 */
package com.dalrator.sdk.ui.module.task;

import android.os.AsyncTask;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;

public class SaveTask extends AsyncTask {

	String key;
	String value;
	boolean shared;
	EngineEvent data;
	boolean insert;

	Callback callback;

	public static interface Callback {
		void onDone();
	}

	public SaveTask(EngineEvent data, String tableKey, String json,
			boolean shared, boolean insert, Callback callback) {
		this.data = data;
		this.key = tableKey;
		this.value = json;
		this.shared = shared;
		this.callback = callback;
		this.insert = insert;
	}

	protected HttpResponseResult request(String... params) {
		if (insert)
			AppUtils.syncItemsFromJson(data, key, value, shared);
		else
			AppUtils.syncChildItems(data, key, value, shared);
		return null;
	}

	protected void onResult(HttpResponseResult response) {
		super.onPostExecute(response);
		// callback has no null check and is called whatever the sync did.
		callback.onDone();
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
