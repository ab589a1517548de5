/*
 * Stores saved routes as one JSON array string under "routeKey" in the "next_ui"
 * SharedPreferences, opening them lazily into EngineCore.prefs. Each change loads the whole list,
 * edits it, and writes the whole list back. Routes are matched by timeTag. Each stored element has
 * the shape {"timeTag", "routeTitle", "routeArray"}, and routeArray holds the JSON of each
 * SuyunAddress.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteStore {
    /**
     * Add route
     */
    public static void addRoute(SuyunRoute route, Context context) {
        // Appends without checking for duplicates, so a timeTag already stored ends up twice.
        appendRoute(context, route);
    }

    /**
     * Update route.
     */
    public static void updateRoute(SuyunRoute route, Context context) {
        // Only replaces routes already stored. An unmatched route is not added.
        mergeRoute(context, route);
    }

    /**
     * Remove route.
     */
    public static void removeRoute(SuyunRoute route, Context context) {
        List all = loadRoutes(context);

        // With nothing stored there is nothing to remove, so no write happens.
        if (0 == all.size())
            return;

        // Removes only the first route with a matching timeTag. The break is needed because
        // continuing the for-each after remove would throw ConcurrentModificationException.
        for (SuyunRoute r : (List<SuyunRoute>) all) {
            if (r.timeTag.equals(route.timeTag)) {
                all.remove(r);
                break;
            }
        }

        saveRoutes(context, all);
    }

    /**
     * Read route.
     */
    public static List loadRoutes(Context context) {
        List ret = new ArrayList();

        // Opens the preferences on first use, so this works before EngineCore has set them.
        if (EngineCore.prefs == null)
            EngineCore.prefs = context.getSharedPreferences("next_ui",
                    Context.MODE_PRIVATE);

        final String key = "routeKey";
        String prefs = EngineCore.prefs.getString(key, "");

        // An empty stored string means no routes, giving an empty list instead of a JSON parse.
        return prefs.equals("") ? ret : routesFromJsonStr(prefs);
    }

    /**
     * Append route
     */
    private static void appendRoute(Context context, SuyunRoute route) {
        List all = loadRoutes(context);
        all.add(route);
        saveRoutes(context, all);
    }

    /**
     * Save routes.
     */
    private static void saveRoutes(Context context, List routes) {
        if (EngineCore.prefs == null)
            EngineCore.prefs = context.getSharedPreferences("next_ui",
                    Context.MODE_PRIVATE);

        final String key = "routeKey";
        // commit writes synchronously, so a following loadRoutes sees the new list.
        EngineCore.prefs.edit().putString(key, routesToJsonStr(routes))
                .commit();
    }

    /**
     * Merge route.
     */
    private static void mergeRoute(Context context, SuyunRoute route) {
        List all = loadRoutes(context);

        // With nothing stored, the update is dropped rather than adding the route.
        if (0 == all.size())
            return;

        // Every route with a matching timeTag is updated in place, with no break. No element is
        // removed, so the iteration is not disturbed.
        for (SuyunRoute r : (List<SuyunRoute>) all) {
            if (r.timeTag.equals(route.timeTag)) {
                r.routeTitle = route.routeTitle;
                r.setRoute(route.getRoute());
            }
        }

        saveRoutes(context, all);
    }

    /**
     * Convert routes to json array string.
     */
    public static String routesToJsonStr(List routeList) {
        JSONArray array = new JSONArray();

        final int count = routeList.size();

        // A route that throws JSONException is skipped and logged, and the remaining routes are
        // still written.
        for (int n = 0; n < count; n++) {
            SuyunRoute entry = (SuyunRoute) routeList.get(n);
            JSONObject object = new JSONObject();

            try {
                object.put("timeTag", entry.timeTag);
                object.put("routeTitle", entry.routeTitle);

                JSONArray routeArray = new JSONArray();

                List addressList = entry.getRoute();
                final int size = addressList.size();

                for (int i = 0; i < size; i++) {
                    routeArray
                            .put(SuyunAddress
                                    .toJsonObject((SuyunAddress) addressList
                                            .get(i)));
                }

                object.put("routeArray", routeArray);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.log("Suyun", "routeList2JsonStr => " + e.getMessage());
            }
        }

        final String jsonStr = array.toString();
        DebugLog.log("Suyun", "routeList2JsonStr => " + jsonStr);
        return jsonStr;
    }

    /**
     * Get route list from json array string.
     */
    public static List routesFromJsonStr(String jsonStr) {
        List ret = new ArrayList();

        try {
            // On a parse failure, the routes already added stay in ret and are returned. The route
            // being read and any after it are lost.
            JSONArray jsonArray = new JSONArray(jsonStr);
            final int count = jsonArray.length();

            JSONObject jsonObject;
            for (int i = 0; i < count; i++) {
                jsonObject = (JSONObject) jsonArray.opt(i);

                SuyunRoute route = new SuyunRoute();
                // optString yields "" for a missing title or timeTag, but getJSONArray below
                // throws when routeArray is missing.
                route.routeTitle = jsonObject.optString("routeTitle");
                route.timeTag = jsonObject.optString("timeTag");

                JSONArray routeArray = jsonObject.getJSONArray("routeArray");
                final int size = routeArray.length();
                List addresList = new ArrayList();

                for (int j = 0; j < size; j++) {
                    // Each address element is read back as a string and parsed by
                    // SuyunAddress.fromJson, mirroring SuyunAddress.toJsonObject on the write
                    // side.
                    SuyunAddress entry = SuyunAddress.fromJson(routeArray
                            .getString(j));
                    addresList.add(entry);
                }

                route.setRoute(addresList);
                ret.add(route);
            }

            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog
                    .log("Suyun", "getRoutesFromJsonStr => " + e.getMessage());
        }

        return ret;
    }
}
