package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.UrlUtil;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.NoopPostRequest;
import com.dalrator.sdk.engine.broker.request.SwitchAppRequest;
import com.dalrator.sdk.handler.AppInfoBean;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.ScannedCodeModule;
import com.dalrator.sdk.ui.module.SlideGalleryModule;
import com.dalrator.sdk.ui.view.LoadingDialog;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoTask extends AsyncTask {

  String url;
  Context context;
  AppInfoTask.UrlCheckTask urlTask;
  boolean busy = false;
  boolean forceRefresh = false;
  LoadingDialog dialog;
  final String noPostChangeFlag = "noPostChangeRequest";
  boolean keepState = false;

  @Override
  protected Object doInBackground(Object... params) {
    return fetchAppInfo();
  }

  @Override
  protected void onPostExecute(Object result) {
    handleResult((HttpResponseResult) result);
  }

  public AppInfoTask(String url, Context context) {
    this.url = url;
    this.context = context;
    this.forceRefresh = false;
    this.keepState = false;
  }

  public AppInfoTask(String url, Context context, boolean forceRefresh) {
    this.url = url;
    this.context = context;
    this.forceRefresh = forceRefresh;
  }

  public AppInfoTask(String url, Context context, boolean keepState,
      boolean forceRefresh) {
    this.url = url;
    this.context = context;
    this.keepState = keepState;
    this.forceRefresh = forceRefresh;
  }

  protected HttpResponseResult fetchAppInfo(String... params) {
    HttpResponseResult result;
    String rightSecretKey = extractSecretKey(url);
    DebugLog.log("GetAppInfoTask", "rightSecretKey" + rightSecretKey);
    if (rightSecretKey == null) {
      result = new HttpResponseResult(0, "");
    } else {
      HttpPost httpPost = new HttpPost(AppSettings.secretUrlBase + "/" + rightSecretKey);
      new NoopPostRequest().applyHeaders(httpPost, null);
      result = AppUtils.postForm(httpPost, context);
    }
    return result;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    busy = true;
    dialog = new LoadingDialog(context, 0);
    dialog.show();
  }

  public boolean isBusy() {
    return busy;
  }

  protected void handleResult(HttpResponseResult result) {
    super.onPostExecute(result);
    DebugLog.log("GetAppInfoTask", "是否发送切换请求" + result.getBody());
    DebugLog.log("GetAppInfoTask", "appUrlInfoQrcode-->" + url);
    if (result.getCode() == 0) {
      String response = result.getBody();
      if (response.equals(noPostChangeFlag)) {
        String url = this.url;
        urlTask = new UrlCheckTask(url);
        urlTask.execute(new String[0]);
      } else {
        String secretKey = "";
        try {
          JSONObject responseObj = new JSONObject(response);
          if (responseObj.has("appKey")) {
            secretKey = responseObj.getString("appKey");
          } else {
            secretKey = extractSecretKey(this.url);
            DebugLog.log("GetAppInfoTask", "appUrlInfoQrcode" + this.url);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        urlTask = new UrlCheckTask("".equals(secretKey) ? this.url : AppSettings.appUrlPrefix + secretKey);
        urlTask.execute(new String[0]);
      }
    } else {
      String url = this.url;
      urlTask = new UrlCheckTask(url);
      urlTask.execute(new String[0]);
    }
  }

  private void registerSettings() {
    AppUtils.getB2Holder()
        .saveSetting(AppSettings.guodutuUrlNameKey, SlideGalleryModule.serverKey,
            AppSettings.guodutuUrlDomainKey);
    AppUtils.getB2Holder()
        .saveSetting("old_secretkey_name", EngineCore.uniKey,
            "old_secretkey_domain");
    AppUtils.getB2Holder()
        .deleteSetting("isRegistered_name", "isRegistered_domain");
    AppUtils.getB2Holder()
        .saveSetting("uni_key", SlideGalleryModule.uniKey,
            "dalrator");
    AppUtils.getB2Holder()
        .saveSetting("appid_name", SlideGalleryModule.appId,
            "appid_domain");
    AppUtils.getB2Holder()
        .saveSetting("modify_time_Name",
            SlideGalleryModule.modifyTime,
            "modify_time_Domain");
    AppUtils.getB2Holder()
        .saveSetting("push_title_Name", SlideGalleryModule.pushTitle,
            "push_title_Domain");
    AppUtils.exitApp(context);
  }

  public static void startWithUrl(String url, Context context) {
    ScannedCodeModule.scannedText = url;
    AppUtils.openItemActivity(null, null, 100000031, "",
        Long.valueOf(0L), EngineCore.prefs, context);
  }

  /**
   * 按分隔符拆分url，恰好两段时取第二段作为secretKey，否则返回null
   */
  private String extractSecretKey(String url) {
    DebugLog.log("GetAppInfoTask", "getSecretKeyFromUrl--url-->" + url);
    String[] temp = url.split("\\?id=");
    if (temp.length == 2) return temp[1];
    return null;
  }

  class UrlCheckTask extends AsyncTask {

    String url;

    @Override
    protected Object doInBackground(Object... params) {
      return fetchUrl((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      handleUrlResult((HttpResponseResult) result);
    }

    public UrlCheckTask(String url2) {
      url = url2;
    }

    protected HttpResponseResult fetchUrl(String... params) {
      if (UrlUtil.isShortUrl(url)) {
        url = UrlUtil.expandUrl(url);
      }
      HttpPost httpPost = new HttpPost(url);
      DebugLog.log("GetAppInfoTask", "url --> " + url);
      new SwitchAppRequest(false, EngineCore.uniKey).applyHeaders(httpPost, null);
      return AppUtils.postForm(httpPost, context);
    }

    protected void handleUrlResult(HttpResponseResult result) {
      super.onPostExecute(result);
      dialog.dismiss();
      busy = false;
      DebugLog.log("", result.getCode() + "");
      if (result.getCode() == 0) {
        String body = result.getBody();
        DebugLog.log("", body);
        if (body.equals(AppSettings.nullResponse)) {
          startWithUrl(AppInfoTask.this.url, context);
        } else {
          AppInfoBean bean = AppJsonParser.parseGlobalSettings(body);
          if (bean == null) {
            startWithUrl(AppInfoTask.this.url, context);
          } else {
            if (bean.getDisabled().equals("1")) {
              Toast.makeText(context,
                  context.getString(ResourceIndex.lookupId("R.string.app_has_disabled_yes")), 0).show();
              return;
            }
            String externalKey = bean.getExternalKey();
            if (externalKey != null && !"".equals(externalKey)) {
              startWithUrl(bean.getUrl(), context);
              return;
            }
            if (bean != null && "".equals(bean.getExternalKey())) {
              SlideGalleryModule.modifyTime = bean.getModifyTime();
              SlideGalleryModule.uniKey = bean.getUniKey();
              SlideGalleryModule.appId = bean.getAppId();
              SlideGalleryModule.pushTitle = bean.getPushTitle();
              SlideGalleryModule.switchMessage = bean.getSwitchMessage();
              SlideGalleryModule.serverKey = url;
              AppUtils.getToolsHolder().saveAppInfo(AppInfoTask.this.url,
                  SlideGalleryModule.pushTitle, SlideGalleryModule.uniKey,
                  SlideGalleryModule.appId, SlideGalleryModule.modifyTime);
              if (forceRefresh) {
                HostCheckTask.clearNeedSwitch(context);
                registerSettings();
              } else {
                SlideGalleryModule.setExperienceMode(keepState);
                AppUtils.openItemActivity(null, null, 1, "12", Long.valueOf(0L), EngineCore.prefs, context);
              }
            } else {
              startWithUrl(AppInfoTask.this.url, context);
            }
          }
        }
      } else {
        DebugLog.log("", result.getBody() + "");
        String update;
        try {
          String response = result.getBody();
          if (response != null) {
            JSONObject obj = new JSONObject(response);
            update = obj.getString("update");
            startWithUrl(update, context);
          } else {
            update = "noUpdate";
          }
        } catch (JSONException e) {
          update = "noUpdate";
          e.printStackTrace();
        }
        if (update.equals("noUpdate")) {
          startWithUrl(AppInfoTask.this.url, context);
        }
      }
    }
  }
}
