package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.PassThroughRequest;
import com.dalrator.sdk.handler.SettingKeys;
import com.dalrator.sdk.tools.DebugLog;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoadTask extends AsyncTask {
    private Context context;

    public ConfigLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadConfig((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResponseResult) result);
    }

    protected HttpResponseResult loadConfig(String... params) {
        HttpPost httpPost = new HttpPost(params[0]);
        new PassThroughRequest().applyHeaders(httpPost, null);
        HttpResponseResult result = AppUtils.postForm(httpPost, context);
        return result;
    }

    protected void handleResult(HttpResponseResult result) {
        super.onPostExecute(result);
        if (result.getCode() == 0) {
            String r = result.getBody();
            if (AppSettings.nullResponse.equals(r)) {
                System.out.println("");
                AppSettings.switchPending = false;
            } else {
                DebugLog.log("AppRemote_resulet", result.getBody());
                saveShareSettings(r);
                saveAppValues(r);
                saveAppInfo(r);
            }
        }
    }

    private void saveAppInfo(String body) {
        try {
            JSONObject json = new JSONObject(body);
            AppUtils.getB2Holder().saveSetting(SettingKeys.uniKeyName, json.getString(SettingKeys.uniKeyName), SettingKeys.uniKeyDomain);
            AppUtils.getB2Holder().saveSetting("companyId", json.getString("companyId"), "companyId_domain");
            DebugLog.log("AYID", json.getString("companyId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void saveAppValues(String param) {
        try {
            List<String> values = SettingKeys.appValueNames();
            JSONObject json = new JSONObject(param);
            JSONArray array = json.getJSONArray(SettingKeys.appValuesKey);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.opt(i);
                AppUtils.getB2Holder().saveSetting(values.get(i), obj.getString(values.get(i)), SettingKeys.appValuesKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void saveShareSettings(String param) {
        try {
            DebugLog.log("ShareSettingStr", param);
            List<String> values = SettingKeys.shareSettingNames();
            JSONObject json = new JSONObject(param);
            JSONArray array = json.getJSONArray(SettingKeys.shareSettingsKey);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.opt(i);
                AppUtils.getB2Holder().saveSetting(values.get(i), obj.getString(values.get(i)), SettingKeys.shareSettingsKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
