/*
 * Signs a user in with account, password and code, showing a loading dialog while the request
 * runs, and acts on the numeric "result" field of the reply. request posts a LoginRequest to
 * serverUrl plus "/mob-user/signin". onResult dismisses the dialog. On result 0 it marks the user
 * as logged in, pauses the previous module, fetches user info and refreshes the listener. Results
 * 1 and 2 show a code error. Any other result, or a non-zero response code, shows a failure toast
 * and clears the saved "aycookie" value.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.LoginRequest;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.Pausable;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.view.LoadingDialog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInTask extends AsyncTask {

	/**
	 * url is assigned only in request.
	 */
	String account, password, code, url;
	DataCallback callback;
	Context context;
	LoadingDialog dialog;
	SpotliveModule.Refreshable listener;
	Pausable module;
	/**
	 * loading is only ever set to false in this class.
	 */
	boolean loading = false;

	public SignInTask(String account, String password, String code,
			Context context, DataCallback callback, Pausable previous,
			SpotliveModule.Refreshable listener) {
		this.account = account;
		this.password = password;
		this.context = context;
		this.code = code;
		this.callback = callback;
		this.listener = listener;
		this.module = previous;
	}

	protected HttpResponseResult request(String... params) {
		url = AppSettings.serverUrl + "/mob-user/signin";
		HttpPost post = new HttpPost(url);
		LoginRequest request = new LoginRequest(account, password, code);
		request.applyHeaders(post, null);
		return AppUtils.postForm(post, context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is made here, on the UI thread, not in the constructor.
		if (dialog == null) {
			dialog = new LoadingDialog(context, 0);
			dialog.show();
		}
	}

	protected void onResult(HttpResponseResult result) {
		super.onPostExecute(result);
		// The dialog is closed before the response is examined, so it closes on every outcome.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		loading = false;
		// 处理响应结果
		if (result.getCode() == 0) {
			String body = result.getBody();
			try {
				JSONObject info = new JSONObject(body);
				// This local code hides the field holding the verification code; from here on,
				// code is the server's result.
				int code = info.getInt("result");
				switch (code) {
				case 0:
					// UserInfoModule.loaded and AppSettings.loggedIn are set before the calls
					// below run, so those calls already see the signed-in state.
					UserInfoModule.loaded = false;
					AppSettings.loggedIn = true;
					if (module != null)
						module.onPause7();
					// User info is fetched only when a DataCallback was given; the refresh
					// listener and the previous module are each optional too.
					if (callback != null) {
						LoginAdapter.fetchUserInfo(AppSettings.userInfoUrl, context,
								callback);
					}
					if (listener != null)
						listener.refresh();
					break;
				case 1:
					Toast.makeText(
							context,
							AppUtils.getStringById(context,
									ResourceIndex.lookupId("R.string._code_no_match_")),
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(
							context,
							AppUtils.getStringById(context,
									ResourceIndex.lookupId("R.string._code_has_expired_")),
							Toast.LENGTH_LONG).show();
					break;
				// Any result other than 0, 1 or 2 shows the failure toast and also empties the
				// stored cookie; commit writes it synchronously.
				default:
					Toast.makeText(
							context,
							AppUtils.getStringById(context,
									ResourceIndex.lookupId("R.string._login_failed_")), Toast.LENGTH_SHORT).show();
					String cookieSave = EngineCore.prefs.getString("aycookie",
							"");
					// The stored value is written only when it is non-empty.
					if (cookieSave != null && !cookieSave.equals(""))
						EngineCore.prefs.edit().putString("aycookie", "")
								.commit();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A non-zero response code shows a fixed failure text and clears the cookie the same
			// way as the default case.
			Toast.makeText(context, "\u767b\u5f55\u5931\u8d25", Toast.LENGTH_SHORT).show();
			String cookieSave = EngineCore.prefs.getString("aycookie", "");
			if (cookieSave != null && !cookieSave.equals(""))
				EngineCore.prefs.edit().putString("aycookie", "").commit();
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
