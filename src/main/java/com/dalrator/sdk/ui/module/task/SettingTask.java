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
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;

import org.apache.http.client.methods.HttpPost;

public class SettingTask extends AsyncTask {
    private Context context;
    private ImageLoader imageLoader = null;
    private String requestUrl = null;
    private ImageRequest settings;

    @Override
    protected Object doInBackground(Object... params) {
        return fetch((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResponseResult) result);
    }

    public SettingTask(Context context) {
        this.context = context;
    }

    protected HttpResponseResult fetch(String... params) {
        requestUrl = this.buildUrl();
        HttpPost httpPost = new HttpPost(requestUrl);
        new PassThroughRequest().applyHeaders(httpPost, null);
        return AppUtils.postForm(httpPost, context);
    }

    private String buildUrl() {
        VarSetting guodutuSetting = AppUtils.getB2Holder().loadSetting(AppSettings.guodutuUrlNameKey, AppSettings.guodutuUrlDomainKey);
        if (null != guodutuSetting)
            return guodutuSetting.getValue();

        String serverKey = EngineCore.uniKey;
        return AppSettings.appUrlPrefix + serverKey;
    }

    protected void handleResult(HttpResponseResult result) {
        super.onPostExecute(result);
        DebugLog.log("", result.getBody());
        if (result.getCode() == 0) {
            if (AppSettings.nullResponse.equals(result.getBody())) {
            } else {
                AppInfoBean bean = AppJsonParser.parseGlobalSettings(result.getBody());
                if (bean == null) {
                } else {
                    if (bean.getModifyTime() != null) {
                        EngineCore.appId = bean.getAppId();
                        AppUtils.getB2Holder().saveSetting("modify_time_Name", bean.getModifyTime(), "modify_time_Domain");
                        AppUtils.getB2Holder().saveSetting("appid_name", EngineCore.appId, "appid_domain");
                        // 根据修改时间加载过渡图并缓存
                        settings = AppUtils.createRequestParams(EngineCore.appId + "", "1", AppSettings.screenKey, "transition", "0_0");
                        String url = AppUtils.buildItemImageUrl(null, bean.getModifyTime(), settings);
                        imageLoader = new ImageLoader(url, settings, null, null);
                        new ImageCacheTask(context, imageLoader).execute(new String[0]);
                    }
                }
            }
        }
    }
}
