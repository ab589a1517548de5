package com.dalrator.sdk.ui.module.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalrator.apps.main.RegionInfo;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.CdnHeadersRequest;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.view.MessageDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class HostCheckTask extends AsyncTask {

    private static SharedPreferences prefs;
    public static RegionInfo currentHostState;
    private String url;
    private Context context;
    private static boolean hostReady = false;
    private static Timer timer;
    private static TimerTask pollTask;

    @Override
    protected Object doInBackground(Object... params) {
        return fetchHost((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleHostResult((HttpResponseResult) result);
    }

    static void pollIfDue(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        Long saveTime = prefs.getLong("last_save_time", 0);
        Long timeToNow = System.currentTimeMillis() - saveTime;
        Long need = 30 * 60 * 1000l;
        Long u = timeToNow - need;
        if (u >= 0) {
            new HostCheckTask(prefs.getString("pop_cn_url", "https://webservice.host-cn.example/pop.php"), context).execute(new String[0]);
            new HostCheckTask(prefs.getString("pop_com_url", "https://webservice.host-com.example/pop.php"), context).execute(new String[0]);
        }
    }

    public static boolean isRecentlyChecked(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        Long saveTime = prefs.getLong("last_save_time", 0);
        Long timeToNow = System.currentTimeMillis() - saveTime;
        Long need = 30 * 60 * 1000l;
        if (timeToNow < need) {
            hostReady = true;
        }
        return hostReady;
    }

    public static void startPolling(Context context) {
        if (timer == null) {
            timer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new HostPollTimerTask(context);
            timer.schedule(pollTask, 0, 30 * 1000l);
        }
    }

    public static void stopPolling() {
        if (timer != null && pollTask != null) {
            timer.cancel();
            pollTask.cancel();
            timer = null;
            pollTask = null;
        }
    }

    public HostCheckTask(String url, Context context) {
        this.url = url;
        this.context = context;
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
    }

    protected HttpResponseResult fetchHost(String... params) {
        hostReady = false;
        HttpPost httpPost = new HttpPost(url);
        new CdnHeadersRequest().applyHeaders(httpPost, null);
        return AppUtils.postForm(httpPost, context);
    }

    protected void handleHostResult(HttpResponseResult result) {
        super.onPostExecute(result);

        int resultCode = result.getCode();
        if (resultCode == 0) {
            hostReady = true;
            DebugLog.log("GetCurrentHostTask", "result = " + result.getBody());
            applyHostInfo(result.getBody());
        } else {
            DebugLog.log("GetCurrentHostTask", "error result = " + result.getBody());
        }
    }

    public static void resetLastSaveTime(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        prefs.edit().putLong("last_save_time", 0).commit();
    }

    private static void setCurrentHostState(RegionInfo state) {
        currentHostState = state;
    }

    private void applyHostInfo(String bodyString) {
        RegionInfo current = RegionInfo.fromJson(bodyString);
        setCurrentHostState(current);
        String host = current.getHost();
        DebugLog.log("GetCurrentHostTask", "host = " + host);
        if (host == null || "".equals(host)) {
        } else {
            Long saveTime = prefs.getLong("last_save_time", 0);
            Long now = System.currentTimeMillis();
            Long timeToNow = now - saveTime;
            Long need = 30 * 60 * 1000l;
            if (timeToNow >= need) {
                // 如果有必要就切换了
                EngineCore.instance.initHandler();
                AppUtils.setBaseUrl(host);
                String hostStates = prefs.getString("ay_state_from_server", "");
                RegionInfo old = RegionInfo.fromJson(hostStates);
                String hostOld = old.getHost();
                DebugLog.log("GetCurrentHostTask", "hostOld = " + hostOld);
                if (hostOld == null || hostOld != null && !hostOld.equals(host)) {
                    DebugLog.log("GetCurrentHostTask", "");
                    prefs.edit().putString("ay_state_from_server", bodyString).commit();
                }
                String country = old.getCountry();
                if (country != null) {
                    StringBuffer oldsb = new StringBuffer();
                    oldsb.append(old.getCountry()).append(old.getRegion()).append(old.getCityName());
                    StringBuffer currentsb = new StringBuffer();
                    currentsb.append(current.getCountry()).append(current.getRegion()).append(current.getCityName());
                    DebugLog.log("GetCurrentHostTask", "old.toString().trim() -- > " + oldsb.toString().trim());
                    DebugLog.log("GetCurrentHostTask", "current.toString().trim() -- > " + currentsb.toString().trim());
                    if (DebugLog.enabled) {
                        if (!oldsb.toString().trim().equals(currentsb.toString().trim())) {
                            new SwitchStatesTask(context).execute(new String[0]);
                        }
                    } else {
                        new SwitchStatesTask(context).execute(new String[0]);
                    }
                }
                prefs.edit().putLong("last_save_time", now).commit();
            }
        }
        String appLang;
        if (current.getCountry() == null) {
            appLang = "";
        } else if (current.getCountry().equals("")) {
            appLang = "";
            AppSettings.defaultMode = 0;
        } else {
            appLang = "";
            AppSettings.defaultMode = 1;
        }
        if (EngineCore.prefs == null) {
            EngineCore.prefs = context.getSharedPreferences("next_ui", 0);
        }

        EngineCore.prefs.edit().putString(AppSettings.appLangKey, appLang).commit();
    }

    public static void saveSwitchState(Context context, String string) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        prefs.edit().putString(switchStatesKey, string).commit();
        prefs.edit().putString(needSwitchKey, parseResultCode(string)).commit();
    }

    private static String parseResultCode(String string) {
        try {
            JSONObject json = new JSONObject(string);
            return json.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "00";
    }

    private static String switchStatesKey = "switchStatesKey";
    private static String needSwitchKey = "needSwitchOrNot";

    public static void clearNeedSwitch(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        prefs.edit().putString(needSwitchKey, "00").commit();
    }

    private static boolean isSwitchNeeded(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        String string = prefs.getString(needSwitchKey, "");
        if (string.equals("01")) {
            return true;
        }
        return false;
    }

    private static String getSwitchMessage(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        String string = prefs.getString(switchStatesKey, "");
        try {
            JSONObject json = new JSONObject(string);
            return json.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppKey(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        String string = prefs.getString(switchStatesKey, "");
        try {
            JSONObject json = new JSONObject(string);
            return json.getString("appKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void showSwitchDialog(Context context) {
        if (isSwitchNeeded(context)) {
            String rightAppKey = getAppKey(context);
            if (!rightAppKey.equals(EngineCore.uniKey)) {
                MessageDialog d = new MessageDialog(context);
                MessageDialog.CloseCallback callback = new DialogCallback(rightAppKey, context);
                d.setCloseCallback(callback);
                d.show(null, getSwitchMessage(context));
            }
        }
    }

    public static String getServerHost(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("gethost", 0);
        }
        String hostStates = prefs.getString("ay_state_from_server", "");
        RegionInfo current = RegionInfo.fromJson(hostStates);
        String country = current.getCountry();
        if (country != null) {
            if (country.equals("")) {
                AppSettings.defaultMode = 0;
            } else {
                AppSettings.defaultMode = 1;
            }
        }
        return current.getHost();
    }
}
