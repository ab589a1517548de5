package com.dalrator.sdk.config;

/**
 * Server endpoints, request keys and screen metrics.
 * <p>
 * Every URL is derived by AppUtils.setBaseUrl from the one base it is given (the server host
 * stored in prefs "gethost", or the default); until then the URLs are null. The metrics are
 * filled by AppUtils.setupScreenLayout.
 */
public class ApiConfig {

    // root sentinel: the server sends the app's root item with this parent id
    public static Long userId = 0L;

    // Item type of the background pictures under an item
    public static String apiVersion = "11";

    // request header values (see LoginAdapter.getAuthHeaders)
    public static String appVersion = "1.0";
    public static String langTag = "Aylang";
    public static String appLanguage = java.util.Locale.getDefault().getLanguage();

    // JSON keys of the device registration and of the sync body
    public static String emailKey = "email";
    public static String registrationIdKey = "registrationId";
    public static String typeKey = "type";
    public static String latitudeKey = "latitude";
    public static String longitudeKey = "longitude";

    // 1 when the device has a Google account (push through GCM)
    public static int defaultState = 0;

    // true while the user is logged in (cookie AYCNX=online)
    public static boolean loggedIn = false;

    // set once the server has asked for an update, so it is asked only once
    public static boolean pushRegistered = false;

    // minimum time between two location updates, in ms
    public static long syncIntervalMs = 60000L;

    public static String baseUrl;
    public static String hostUrl;
    public static String serverUrl;
    public static String settingsUrl;
    public static String listUrl;
    public static String syncUrl;
    public static String postUrl;
    public static String regDeviceUrl;
    public static String modDeviceUrl;
    public static String imageUrl;
    public static String backupUrl;
    public static String readUrl;
    public static String searchUrl;
    public static String ratingUrl;
    public static String shareUrl;
    public static String socialUrl;
    public static String profileUrl;
    public static String loginUrl;
    public static String logoutUrl;
    public static String zappUrl;
    public static String ayfoUrl;
    public static String socialEditUrl;
    public static String locationChangedUrl;
    public static String orderUrl;
    public static String couponUrl;
    public static String checkUsernameUrl;
    public static String signupUrl;
    public static String memberApplicationUrl;
    public static String zhifubaoOrderUrl;

    // screen metrics (AppUtils.setupScreenLayout)
    public static float imageQuality = 0.7f;
    public static float imageScale = 1f;
    public static int listPageSize = 18;
    public static int compressQuality = 80;
    public static int defaultQuality = 0;
    public static float headingTextSize = 46;
    public static float subtitleTextSize = 18;
    public static float bodyTextSize = 28;
    public static float captionTextSize = 28;
    public static int smallTextSize = 8;
    public static float titleTextSize = 20;
    public static int iconPadding = 16;
    public static int titleHeight = 0;
    public static String screenSizeKey = "0_0";
    public static int bottomBarHeight = 0;
    public static int screenWidth = 0;
}
