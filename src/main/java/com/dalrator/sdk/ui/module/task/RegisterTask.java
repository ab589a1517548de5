/*
 * Registers with a user key and, on success, copies the returned global settings into static
 * fields and the settings store, then hands the loading dialog to the stage. onPreExecute shows
 * the dialog made in the constructor. request builds the URL from registerUrl and userKey, clears
 * all local data and posts. onResult parses the body into an AppInfoBean. It calls saveSettings
 * only for a 0 code, a body other than AppSettings.invalidResult and a bean with a modify time;
 * every other path dismisses the dialog.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.PassThroughRequest;
import com.dalrator.sdk.handler.AppInfoBean;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.ui.module.SlideGalleryModule;
import com.dalrator.sdk.ui.view.LoadingDialog;

import org.apache.http.client.methods.HttpPost;

public class RegisterTask extends AsyncTask {

	private Context context;
	private String userKey = "";
	private String url;
	LoadingDialog dialog;

	public RegisterTask(Context context, String userKey) {
		this.context = context;
		this.userKey = userKey;
		// Created here so onPreExecute can show it. It is dismissed when registration does not
		// complete; otherwise it is passed to addViewToStage at the end of saveSettings.
		dialog = new LoadingDialog(context, 0);
	}

	/**
	 * Plain concatenation with no separator, so a key "abc" is appended directly after
	 * registerUrl.
	 */
	private String buildUrl() {
		return AppSettings.registerUrl + userKey;
	}

	protected HttpResponseResult request(String... params) {
		// url is kept in a field because onResult later stores it as the server key.
		this.url = buildUrl();
		HttpPost post = new HttpPost(url);
		PassThroughRequest apiRequest = new PassThroughRequest();
		apiRequest.applyHeaders(post, null);
		// Local data is cleared before the post is sent, so it is gone even when registration then
		// fails.
		AppUtils.clearAllData();
		return AppUtils.postForm(post, context);
	}

	protected void onResult(HttpResponseResult result) {
		super.onPostExecute(result);
		// getBody is called without a null check, so a 0 code must come with a body.
		if ((result.getCode() == 0) && (!result.getBody().equals(AppSettings.invalidResult))) {
			AppInfoBean appInfo = AppJsonParser
					.parseGlobalSettings(result.getBody());
			if (appInfo != null && appInfo.getModifyTime() != null) {
				EngineCore.appId = appInfo.getAppId();
				AppUtils.getSettingsStore().put("modify_time_Name",
						appInfo.getModifyTime(), "modify_time_Domain");
				AppUtils.getSettingsStore().put("appid_name",
						EngineCore.appId, "appid_domain");
				// These SlideGalleryModule fields must be filled before saveSettings runs, because
				// saveSettings reads its values from them.
				SlideGalleryModule.modifyTime = appInfo
						.getModifyTime();
				SlideGalleryModule.uniKey = appInfo.getUniKey();
				SlideGalleryModule.appId = appInfo.getAppId();
				SlideGalleryModule.pushTitle = appInfo
						.getPushTitle();
				SlideGalleryModule.switchMessage = appInfo
						.getSwitchMessage();
				SlideGalleryModule.serverKey = url;
				AppUtils.getToolsHolder().put(
						url,
						SlideGalleryModule.pushTitle,
						SlideGalleryModule.uniKey,
						SlideGalleryModule.appId,
						SlideGalleryModule.modifyTime);
				HostCheckTask.clearNeedSwitch(context);
				saveSettings();
				// Returning here skips the dismiss below, so on success the dialog stays open and
				// is passed to addViewToStage.
				return;
			}
		}
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Persists the new server key and registration values, then passes the dialog to the stage.
	 */
	private void saveSettings() {
		AppUtils.getSettingsStore().put(AppSettings.serverKeyName,
				SlideGalleryModule.serverKey, AppSettings.serverKeyDomain);
		// The current EngineCore.uniKey is stored as the old secret key before the next line
		// replaces it, so the previous key stays in the store.
		AppUtils.getSettingsStore().put("old_secretkey_name",
				EngineCore.uniKey, "old_secretkey_domain");
		EngineCore.uniKey = SlideGalleryModule.uniKey;
		// The registered flag is removed, and the new key, app id, modify time and push title are
		// written under their own names and domains.
		AppUtils.getSettingsStore().remove("isRegistered_name", "isRegistered_domain");
		AppUtils.getSettingsStore().put("uni_key",
				SlideGalleryModule.uniKey, "dalrator");
		AppUtils.getSettingsStore().put("appid_name",
				SlideGalleryModule.appId, "appid_domain");
		AppUtils.getSettingsStore().put("modify_time_Name",
				SlideGalleryModule.modifyTime, "modify_time_Domain");
		AppUtils.getSettingsStore().put("push_title_Name",
				SlideGalleryModule.pushTitle, "push_title_Domain");
		AppUtils.addViewToStage(context, dialog);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request(); // callers run execute() without arguments, so params is no String[]
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((HttpResponseResult) result);
	}

}
