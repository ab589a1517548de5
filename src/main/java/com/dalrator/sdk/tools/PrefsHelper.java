/*
 * Wraps the app's default SharedPreferences in static string save and load calls. init must run
 * first, because both calls use the prefs field, which stays null until init sets it; later init
 * calls keep the first instance.
 */
package com.dalrator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor prefsEditor = null;

    public static void init(Context ctx) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        }
    }

    public static void saveValue(String key, String value) {
        prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        // commit writes synchronously and its success result is ignored.
        prefsEditor.commit();
    }

    public static String loadValue(String key, String defaultValue) {
        return  prefs.getString(key, defaultValue);
    }
}
