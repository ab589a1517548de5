/*
 * Posts a prepared UserInfoRequest to the login URL in the background. On a 0 response code, it
 * stores the followed item ids found in the body and passes the body to a SwitchCallback. request
 * only applies the request's headers and posts. onResult logs the body, builds the id list with
 * parseItemIds and saves it through FollowingHelper before calling the listener.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.UserInfoRequest;
import com.dalrator.sdk.misc.FollowingHelper;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.fragments.SwitchCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;

public class LoginTask extends AsyncTask {

	private Context context;
	private UserInfoRequest api;
	private SwitchCallback listener;

	public LoginTask(UserInfoRequest api, Context context,
			final SwitchCallback listener) {
		this.api = api;
		this.context = context;
		this.listener = listener;
	}

	protected HttpResponseResult request(String... params) {
		HttpPost post = new HttpPost(AppSettings.loginUrl);
		api.applyHeaders(post, null);
		return AppUtils.postForm(post, context);
	}

	/**
	 * Parses the body into items, with Item.completeModify as the second argument, and collects
	 * each item's id in order. An empty parse gives null rather than an empty list, so
	 * saveFollowing receives null when no items are found.
	 */
	private List parseItemIds(String jsonString) {
		List items = AppJsonParser.parseItems(jsonString,
				Item.completeModify.longValue());
		int size = items.size();
		if (size == 0)
			return null;
		List itemIds = new ArrayList();
		for (int i = 0; i < size; i++)
			itemIds.add(((Item) items.get(i)).getItemId());
		return itemIds;
	}

	protected void onResult(HttpResponseResult result) {
		super.onPostExecute(result);
		if (result.getCode() == 0) {
			String jsonString = result.getBody();
			// The null check guards only the log; a null body still goes to parseItemIds and the
			// listener.
			if (jsonString != null)
				DebugLog.log("Login_F", jsonString);
			FollowingHelper.saveFollowing(parseItemIds(jsonString), true);
			// A non-zero code skips both the save and the listener, so the caller gets no signal
			// on failure.
			if (listener != null)
				listener.onLoaded(jsonString);
		}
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
