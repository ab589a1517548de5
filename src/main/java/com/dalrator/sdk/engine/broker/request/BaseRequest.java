/*
 * Adds the headers every server request shares, for either an Apache HttpPost or an
 * HttpURLConnection; subclasses override the HttpPost form to set a body and then call it. Both
 * forms send the same values: settings from AppSettings and EngineCore, an optional Location JSON
 * and the member id.
 */
package com.dalrator.sdk.engine.broker.request;

import java.net.HttpURLConnection;

import com.dalrator.apps.main.RegionInfo;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ui.module.task.HostCheckTask;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

    public void applyHeaders(HttpPost request, Long memId) {
        // setHeader replaces any earlier Aymagic header while the addHeader calls append, so
        // applying this twice to one post duplicates those headers.
        request.setHeader("Aymagic", AppSettings.magicValue);
        request.addHeader(AppSettings.extraHeaderName, AppSettings.extraHeaderValue);
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("Aysecret", EngineCore.uniKey);
        if (HostCheckTask.currentHostState != null)
            request.addHeader("Location", locationJson(HostCheckTask.currentHostState));
        request.addHeader("Aydevkey", EngineCore.deviceId);
        // A null memId is sent as "0"; for example 42L gives "42".
        request.addHeader("Aytemid", "" + (memId == null ? 0 : memId));
    }

    private String locationJson(RegionInfo regionInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("country", regionInfo.getCountry());
            obj.put("region", regionInfo.getRegion());
            obj.put("city", regionInfo.getCityName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString().trim();
    }

    /**
     * Unlike the HttpPost form this sets no Accept-Encoding, and setRequestProperty replaces
     * values instead of appending; it has to run before the connection is opened.
     */
    public void applyHeaders(HttpURLConnection connection, Long memId) {
        connection.setRequestProperty("Aymagic", AppSettings.magicValue);
        connection.setRequestProperty("Aysecret", EngineCore.uniKey);
        connection.setRequestProperty(AppSettings.extraHeaderName, AppSettings.extraHeaderValue);
        connection.setRequestProperty("Aydevkey", EngineCore.deviceId);
        if (HostCheckTask.currentHostState != null)
            connection.setRequestProperty("Location", locationJson(HostCheckTask.currentHostState));
        connection.setRequestProperty("Aytemid", "" + (memId == null ? 0 : memId));
    }

}
