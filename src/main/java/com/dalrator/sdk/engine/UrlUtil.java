package com.dalrator.sdk.engine;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Short links (a bare host with one short path part, as link shorteners give) and their
 * expansion by following the redirect.
 */
public class UrlUtil {

    public static boolean isShortUrl(String url) {
        return url != null && url.matches("^https?://[^/?#]+/[A-Za-z0-9_-]{4,10}/?$");
    }

    /**
     * The Location of the first redirect, or the url itself when there is none or it fails.
     */
    public static String expandUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            return location == null ? url : location;
        } catch (Exception e) {
            return url;
        }
    }
}
