package com.dalrator.sdk.engine;

import com.dalrator.sdk.user.CountryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's country list ("allCountry" of the app-info document), kept as a setting.
 */
public class CountryManager {

    private static final String NAME = "allCountry_name";
    private static final String DOMAIN = "allCountry_domain";

    public static void saveMatchCountry(String countries) {
        AppUtils.getB2Holder().saveSetting(NAME, countries, DOMAIN);
    }

    public static String loadMatchCountry() {
        return AppUtils.getB2Holder().getValue(NAME, DOMAIN);
    }

    /**
     * A JSON array of {name, urlPath}; anything else gives an empty list.
     */
    public static List<CountryInfo> parseCountries(String countries) {
        List<CountryInfo> result = new ArrayList<CountryInfo>();
        try {
            JSONArray array = new JSONArray(countries);
            for (int i = 0; i < array.length(); i++) {
                JSONObject country = array.getJSONObject(i);
                result.add(new CountryInfo(country.optString("name"), country.optString("urlPath")));
            }
        } catch (Exception e) {
        }
        return result;
    }
}
