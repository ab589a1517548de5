/*
 * Keeps the login session in three static strings filled from a cookie header by parseCookies and
 * cleared by clearLoginState, and uses them to add cookies to HTTP clients and to decide whether
 * content needs login. The user counts as online only while the connected cookie holds "online".
 * Logout and user-info fetches run as AsyncTasks that POST in the background and then, on the main
 * thread, update stored settings, the session state and the current module of the calling
 * UIViewAcitivity.
 */
package com.dalrator.sdk.misc;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.broker.request.DefaultPostRequest;
import com.dalrator.sdk.engine.broker.request.LogoutRequest;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.StatusListener;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class LoginAdapter {

    /**
     * Cookie names looked up by parseCookies and written back by applyCookies.
     */
    public static String sessionCookieName = "PHPSESSID";
    public static String connectedCookieName = "AYCNX";
    public static String credentialCookieName = "AYSSID";

    /**
     * Null until parseCookies finds the session cookie; applyCookies does nothing while it is
     * null.
     */
    private static String sessionId = null;
    private static String connectedState = null;
    private static String credential = null;

    /**
     * Key and domain of the stored last-URL setting that clearLoginState deletes.
     */
    private static String lastUrlNameKey = "login_lastUrl_name";
    private static String lastUrlDomainKey = "login_lastUrl_domain";


    private static String pendingValue = null;
    private static UserInfoTask userInfoTask;

    public static EngineEvent currentAccessItem;
    public static StatusListener currentModule;

    /**
     * Builds a new map on each call, reading ApiConfig and EngineCore values at call time.
     */
    public static Map getAuthHeaders() {
        Map headers = new HashMap();
        headers.put("Aymagic", ApiConfig.appVersion.trim());
        headers.put("Aysecret", EngineCore.uniKey);
        headers.put(ApiConfig.langTag, ApiConfig.appLanguage);
        headers.put("Aydevkey", EngineCore.deviceId);
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    public static void applyCookies(DefaultHttpClient httpClient, String domain) {
        if (sessionId == null) {
            return;
        }
        // Every cookie gets an expiry 100 days from now, the given domain and path "/".
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 100);
        Date expiryDate = cal.getTime();

        httpClient.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
        // A fresh store replaces the client's existing one, so cookies it held before are dropped;
        // credential and connected state are added even when null.
        httpClient.setCookieStore(new BasicCookieStore());

        // Session.
        BasicClientCookie sessionCookie = new BasicClientCookie(sessionCookieName, sessionId);
        sessionCookie.setDomain(domain);
        sessionCookie.setExpiryDate(expiryDate);
        sessionCookie.setPath("/");
        httpClient.getCookieStore().addCookie(sessionCookie);

        // Credential
        BasicClientCookie credentialCookie = new BasicClientCookie(credentialCookieName, credential);
        credentialCookie.setDomain(domain);
        credentialCookie.setExpiryDate(expiryDate);
        credentialCookie.setPath("/");
        httpClient.getCookieStore().addCookie(credentialCookie);

        // Connected state
        BasicClientCookie connectedCookie = new BasicClientCookie(connectedCookieName, connectedState);
        connectedCookie.setDomain(domain);
        connectedCookie.setExpiryDate(expiryDate);
        connectedCookie.setPath("/");
        httpClient.getCookieStore().addCookie(connectedCookie);
    }

    /**
     * Copies the online state into ApiConfig.loggedIn and returns it.
     */
    public static boolean syncConnected() {
        if(isOnline()){
            ApiConfig.loggedIn = true;
            return true;
        }else {
            ApiConfig.loggedIn = false;
            return false;
        }
    }


    /**
     * Returns true when the user must log in: login is required when forceLogin is set, when no
     * cached Item exists for the event, or when the cached level is 1, and then the result is true
     * only if not online, with ApiConfig.loggedIn set to match. The event and module are stored in
     * the public fields first.
     */
    public static boolean checkAccessLevel(EngineEvent accessItem, StatusListener module, boolean forceLogin) {
        if (accessItem != null) {
            currentAccessItem = accessItem;
            currentModule = module;

            Item accessCach = AppUtils.findItem(accessItem.getItemId(), accessItem.getParentId());

            if(accessCach != null || forceLogin){
                try {
                    if (accessCach != null) {
                        DebugLog.log("登录" ,"level = " + accessCach.getNext_access_level() + "  itemId=" +accessCach.getItemId() + "  title"+ accessCach.getTitle());
                    }
                    if (forceLogin) {
                        if(isOnline()){
                            ApiConfig.loggedIn = true;
                            return false;
                        } else {
                            ApiConfig.loggedIn = false;
                            return true;
                        }

                    } else {
                        // A null level counts as not requiring login, and loggedIn is left
                        // unchanged on that path.
                        if (accessCach.getNext_access_level() != null && accessCach.getNext_access_level() == 1) {
                            if(isOnline()){
                                ApiConfig.loggedIn = true;
                                return false;
                            } else {
                                ApiConfig.loggedIn = false;
                                return true;
                            }

                        }
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                if(isOnline()){
                    ApiConfig.loggedIn = true;
                    return false;
                } else {
                    ApiConfig.loggedIn = false;
                    return true;
                }
            }
        }
        // Reached for a null accessItem, for a cached item whose level is not 1 without
        // forceLogin, or after a caught exception; for example level 2 while offline returns
        // false.
        return false;
    }

    private static boolean isOnline() {
        // A null value or anything other than exactly "online", as after clearLoginState, means
        // offline.
        return connectedState != null && connectedState.equals("online");
    }

    public static void checkLogout(Context ctx) {
        // ctx must be a UIViewAcitivity, because a successful logout casts it to reload the
        // current module.
        LogoutTask task = new LogoutTask(ctx);
        task.execute(new String[0]);
    }


    private static class LogoutTask extends AsyncTask {
        Context context;

        protected Object doInBackground(Object[] params) {
            // execute supplies a String array, so this cast matches what checkLogout passes.
            return requestLogout((String[]) params);
        }

        protected void onPostExecute(Object result) {
            onLogoutResult((HttpResponseResult) result);
        }

        public LogoutTask(Context ctx) {
            context = ctx;
        }

        protected HttpResponseResult requestLogout(String... urls) {
            HttpPost post = new HttpPost(ApiConfig.logoutUrl);
            // LogoutRequest adds its headers before AppUtils.postForm sends the request with the
            // task's context.
            new LogoutRequest().applyHeaders(post, null);

            HttpResponseResult result = AppUtils.postForm(post, context);

            return result;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onLogoutResult(HttpResponseResult result) {
            super.onPostExecute(result);
            // State is cleared only when the code is 0 and the body is exactly "0"; any other
            // result leaves the session as it was.
            if (result.getCode() == 0) {
                String value = result.getContent();
                if (value.equals("0")) {
                    clearLoginState(context);
                    SpotliveModule spotliveModule = ((UIViewAcitivity) context).getCurrentModule();
                    // A null current module is simply not reloaded.
                    if (spotliveModule != null) spotliveModule.reload();
                }

            }
        }
    }


    /**
     * Splits a header such as "PHPSESSID=abc; AYCNX=online; Path" on ";" and then "=", stops at
     * the first piece that is not exactly key=value ("Path" here, or "a=b=c"), and overwrites all
     * three fields, so a cookie missing from the header sets its field to null. A null header
     * leaves the state untouched.
     */
    public static void parseCookies(String cookies) {

        if (cookies != null) {
            String[] pairs = cookies.trim().split(";");
            Map values = new HashMap();
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                if (keyValue.length != 2) {
                    // break rather than continue: pairs after a malformed one are never read.
                    break;
                }
                values.put(keyValue[0].trim(), keyValue[1].trim());
            }

            sessionId = (String) values.get(sessionCookieName);
            connectedState = (String) values.get(connectedCookieName);
            credential = (String) values.get(credentialCookieName);

            // Session id and credential are logged only as a masked marker or null, never their
            // values.
            DebugLog.log("DalratorLoginAdapter", "PHPSESSID_value = " + (sessionId != null ? "***" : null));
            DebugLog.log("DalratorLoginAdapter", "dalrator_isConnected_value = " + connectedState);
            DebugLog.log("DalratorLoginAdapter", "dalrator_credential_value = " + (credential != null ? "***" : null));
        }
    }

    public static String getUserInfoValue() {
        VarSetting v = AppUtils.getB2Holder().findSetting("userInformation_name", "userInformation_domain");
        return v == null ? null : v.getValue();
    }

    public static void fetchUserInfo(String url, Context context, DataCallback callback) {
        // Each call replaces the stored reference; an earlier task still running is not cancelled
        // and delivers its own result.
        userInfoTask = null;
        userInfoTask = new UserInfoTask(url, context, callback);
        userInfoTask.execute(new String[0]);
    }

    private static class UserInfoTask extends AsyncTask {
        String url;
        Context context;
        DataCallback callback;

        protected Object doInBackground(Object[] params) {
            return requestUserInfo((String[]) params);
        }

        protected void onPostExecute(Object result) {
            onUserInfoReceived((HttpResponseResult) result);
        }

        public UserInfoTask(String url, Context context, DataCallback callback) {
            this.url = url;
            this.context = context;
            this.callback = callback;
        }

        protected HttpResponseResult requestUserInfo(String... urls) {
			HttpPost post = new HttpPost(url);

            DebugLog.log("DalratorLoginAdapter", "获取用户信息--url--->:" + url);
            // The url given to the constructor is the only address used; the execute arguments are
            // ignored.
            new DefaultPostRequest().applyHeaders(post, null);

            return AppUtils.postForm(post, context);

        }

        protected void onUserInfoReceived(HttpResponseResult result) {
            super.onPostExecute(result);
            // Content is read before the code check so it is logged and used on either branch.
            String value = result.getContent();

            DebugLog.log("DalratorLoginAdapter", "用户信息:" + value);
            if (result.getCode() == 0) {
                // On success the raw response text becomes the setting getUserInfoValue returns,
                // then the user name is refreshed and the callback, if any, gets the same text.
                AppUtils.getB2Holder().saveSetting("userInformation_name", value, "userInformation_domain");

			    FavoriteManager.refreshUserName();
                if (callback != null) {
                    callback.onLoaded(value);
                }
            } else {
                try{
                    // On failure the body is parsed as JSON and only errcode "1" ends the session
                    // and reloads the module; a non-JSON body or missing errcode throws and is
                    // caught, leaving the state as it was.
                    JSONObject jo = new JSONObject(value);
                    String errCode = jo.getString("errcode");
                    if(errCode.equals("1")){
                        clearLoginState(context);
                        ((UIViewAcitivity) context).getCurrentModule().reload();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Deletes the stored last-URL and user-information settings, drops the three session strings
     * and empties the stored cookie preference with a synchronous commit, so isOnline becomes
     * false and applyCookies does nothing until parseCookies runs again.
     */
    public static void clearLoginState(Context context) {

        VarSetting lastUrl_v = AppUtils.getB2Holder().findSetting(lastUrlNameKey, lastUrlDomainKey);
        if (lastUrl_v != null) {
            EngineCore.varSettingDao.delete(lastUrl_v);
        }

        VarSetting v = AppUtils.getB2Holder().findSetting("userInformation_name", "userInformation_domain");
        if (v != null) {
            EngineCore.varSettingDao.delete(v);
        }

        sessionId = null;
        connectedState = null;
        credential = null;
        EngineCore.prefs.edit().putString("aycookie", "").commit();

        FavoriteManager.clearUserName();
    }

}
