package com.dalrator.sdk.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.dalrator.sdk.engine.ResourceIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and state: language, root ids, server URLs, setting keys, colors and sizes,
 * plus a few bitmap and dial helpers.
 * <p>
 * The URLs are derived from the server base by setServerUrl, which AppUtils.setBaseUrl calls, so
 * they follow ApiConfig. The sizes follow ApiConfig's screen metrics through copyScreenLayout,
 * which AppUtils.setupScreenLayout calls.
 */
public class AppSettings {

    // language
    public static String currentLanguage = "";
    public static String language = "";
    public static String appLangKey = "app_lang";
    public static String appLangStateKey = "app_lang_state";

    // root sentinel: the parent id the server gives the app's root item (see ApiConfig.userId)
    public static Long rootItemId = 0L;
    public static Long rootId = 0L;
    public static long userId = 0L;
    public static int eventType = 0;
    public static long currentItemId = 0L;

    // platform: defaultMode 0 = China (Baidu), 1 = Google; defaultState 1 = Google account found
    public static int defaultMode = 0;
    public static int defaultState = 0;

    // true while the user is logged in
    public static boolean loggedIn = false;
    // true while the tab bar is ready for taps
    public static boolean enabledFlag = false;
    public static boolean keepActivityOnLogout = false;
    public static boolean switchPending = false;

    // Item type of the background/media pictures under an item
    public static String mediaItemType = "11";
    public static String excludedType = "11";
    // type left out when looking one level below the root (getItemsByLevel)
    public static String listDepth = "11";

    // request headers (BaseRequest); the extra header carries the language, as in the WebViews
    public static String magicValue = "1.0";
    public static String extraHeaderName = ApiConfig.langTag;
    public static String extraHeaderValue = "";
    public static String appKeyPrefix = "";

    // answers meaning "nothing"
    public static String nullResponse = "null";
    public static String nullLiteral = "null";
    public static String nullValue = "null";
    public static String invalidResult = "null";
    public static String noChangeResult = "0";

    // setting names and domains (VarSetting)
    public static String pushTokenKey = "push_token_name";
    public static String pushTokenDomain = "push_token_domain";
    public static String pushToken = "";
    public static String admobIdDomainKey = "admob_domain";
    public static String globalBannerIdNameKey = "admob_banner_name";
    public static String globalFullIdNameKey = "admob_full_name";
    public static String guodutuUrlNameKey = "guodutu_url_name";
    public static String guodutuUrlDomainKey = "guodutu_url_domain";
    public static String serverKeyName = "server_key_name";
    public static String serverKeyDomain = "server_key_domain";
    public static String alipayCallback = "";
    public static String googlePlayUrl = "";
    public static List pubDates = new ArrayList();

    // "native" value sent with image requests (&native=...)
    public static String imageServer = "1";
    public static String mediaServer = "1";
    public static String imageDomain = "1";
    public static String imageRequestKey = "1";
    public static String imageRequestType = "1";
    public static String imageResolution = "1";
    public static String imageSize = "1";
    public static String imageSizeParam = "1";
    public static String imageSizeSpec = "1";
    public static String imageSizeType = "1";
    public static String imageThumbSize = "1";
    public static String mediaKey = "1";
    public static String mediaSize = "1";
    public static String requestSource = "1";
    public static String requestTypeKey = "1";
    public static String screenKey = "1";
    public static String screenSizeKey = "1";
    public static String screenSizeParam = "1";
    public static String sizeParam = "1";
    public static String avatarImageCategory = "1";
    public static boolean imageMode = true;

    // pending values handed from one screen to the next
    public static String pageUrl;
    public static String pageId = "";

    // server URLs, derived from the base by setServerUrl
    public static String serverUrl;
    public static String serverBaseUrl;
    public static String configAddress;
    public static String htmlStyleUrl;
    public static String appUrlPrefix;
    public static String registerUrl;
    public static String rootUrl;
    public static String secretUrlBase;
    public static String switchStatesUrl;
    public static String ayfoUrl;
    public static String ayfoBaseUrl;
    public static String syncUrl;
    public static String syncItemsUrl;
    public static String postUrl;
    public static String searchUrl;
    public static String ratingUrl;
    public static String readUrl;
    public static String videoHost;
    public static String orderUrl;
    public static String fetchUrl;
    public static String couponUrl;
    public static String zhifubaoOrderUrl;
    public static String loginUrl;
    public static String loginBaseUrl;
    public static String profileUrl;
    public static String userInfoUrl;
    public static String userInfoRequest;
    public static String sessionToken;
    public static String socialEditUrl;
    public static String socialInfoUrl;
    public static String defaultUrl;

    // resources
    public static int defaultImageRes = ResourceIndex.lookupId("R.drawable.no_image_icone");
    public static int defaultImageResId = defaultImageRes;
    public static int placeholderRes = defaultImageRes;
    public static int placeholderImageRes = defaultImageRes;
    public static Integer defaultImage = defaultImageRes;
    public static Integer defaultImageSize = defaultImageRes;
    public static Integer imageLoadFlag = defaultImageRes;
    public static Integer imageLoadMode = defaultImageRes;
    public static int gridImageOption = defaultImageRes;
    public static Integer startImageRes = ResourceIndex.lookupId("R.drawable.lehongyangche_app_logo");
    public static int tabIconRes = ResourceIndex.lookupId("R.drawable.lehongyangche_app_logo");
    public static int shareInfo = ResourceIndex.lookupId("R.string._share_the_");
    public static int shareText = shareInfo;

    // colors
    public static int textColor = 0xFF333333;
    public static int textColorDark = 0xFF222222;
    public static int textColorGray = 0xFF999999;
    public static int textColorAccent = 0xFFE4393C;
    public static int titleColor = 0xFF333333;
    public static int titleTextColor = 0xFF333333;
    public static int headerTextColor = 0xFF333333;
    public static int primaryTextColor = 0xFF333333;
    public static int itemTitleColor = 0xFF333333;
    public static int normalTextColor = 0xFF666666;
    public static int defaultTextColor = 0xFF666666;
    public static int secondaryTextColor = 0xFF999999;
    public static int subtitleColor = 0xFF999999;
    public static int subtitleTextColor = 0xFF999999;
    public static int subTextColor = 0xFF999999;
    public static int itemSubtitleColor = 0xFF999999;
    public static int grayTextColor = 0xFF999999;
    public static int addressColor = 0xFF666666;
    public static int valueColor = 0xFFE4393C;
    public static int oldPriceColor = 0xFF999999;
    public static int linkColor = Color.BLUE;

    // timing, in ms
    public static long fadeDuration = 600L;
    public static long fadeDurationMs = 600L;
    public static long slideInterval = 4000L;
    public static int timerIntervalMs = 4000;

    // sizes, in px or sp; copyScreenLayout updates them from the screen
    public static int listPageSize = ApiConfig.listPageSize;
    public static int textSize = ApiConfig.listPageSize;
    public static int textSizeBase = ApiConfig.listPageSize;
    public static int defaultTextSize = ApiConfig.listPageSize;
    public static float itemTextSize = ApiConfig.listPageSize;
    public static float listTextSize = ApiConfig.listPageSize;
    public static float defaultTitleSize = ApiConfig.titleTextSize;
    public static int iconPadding = ApiConfig.iconPadding;
    public static float imageQuality = ApiConfig.imageQuality;
    public static float imageScale = ApiConfig.imageScale;
    public static int bottomBarHeight = 160;
    public static int titleBarHeight = 80;
    public static int iconSize = 96;
    public static int iconBaseSize = 160;
    public static int itemHeight = 160;
    public static int itemImageSize = 160;
    public static int listImageSize = 160;
    public static int listItemHeight = 160;
    public static int thumbnailSize = 160;

    /**
     * Derives every server URL from the base (ApiConfig.serverUrl).
     */
    public static void setServerUrl(String server) {
        serverUrl = server;
        serverBaseUrl = server;
        loginBaseUrl = server + "/social/login";
        configAddress = server + "/ayrest/settings";
        htmlStyleUrl = server + "/ayrest/html-style";
        appUrlPrefix = server + "/zapp/";
        registerUrl = appUrlPrefix;
        rootUrl = appUrlPrefix;
        secretUrlBase = server + "/ayrest/secret";
        switchStatesUrl = server + "/ayrest/switch-states";
        ayfoUrl = server + "/ayfo?id=";
        ayfoBaseUrl = server;
        syncUrl = server + "/ayrest/sync";
        syncItemsUrl = syncUrl;
        postUrl = server + "/ayrest/post";
        searchUrl = server + "/ayrest/search";
        ratingUrl = server + "/ayrest/rating";
        readUrl = server + "/ayrest/read";
        videoHost = server;
        orderUrl = server + "/ayrest/order";
        fetchUrl = orderUrl;
        couponUrl = server + "/ayrest/coupon";
        zhifubaoOrderUrl = server + "/cart/order/zhifubao/add";
        loginUrl = server + "/social/user/login";
        profileUrl = server + "/social/profile";
        userInfoUrl = profileUrl;
        userInfoRequest = profileUrl;
        sessionToken = profileUrl;
        socialEditUrl = server + "/ayrest/social-edit";
        socialInfoUrl = socialEditUrl;
        defaultUrl = server + "/social/user/member-application";
    }

    /**
     * Takes over the metrics AppUtils.setupScreenLayout computed in ApiConfig.
     */
    public static void copyScreenLayout() {
        listPageSize = ApiConfig.listPageSize;
        textSize = listPageSize;
        textSizeBase = listPageSize;
        defaultTextSize = listPageSize;
        itemTextSize = listPageSize;
        listTextSize = listPageSize;
        defaultTitleSize = ApiConfig.titleTextSize;
        iconPadding = ApiConfig.iconPadding;
        imageQuality = ApiConfig.imageQuality;
        imageScale = ApiConfig.imageScale;
        bottomBarHeight = ApiConfig.bottomBarHeight;
        titleBarHeight = ApiConfig.titleHeight;
        iconSize = ApiConfig.screenWidth / 10;
        iconBaseSize = ApiConfig.screenWidth / 4;
        itemHeight = ApiConfig.screenWidth / 5;
        itemImageSize = itemHeight;
        listImageSize = itemHeight;
        listItemHeight = itemHeight;
        thumbnailSize = itemHeight;
    }

    public static void setLanguage(String lang) {
        currentLanguage = lang;
        language = lang;
        extraHeaderValue = lang;
        ApiConfig.appLanguage = lang;
    }

    /**
     * The Aymagic value of the WebView headers is the one of the request headers.
     */
    public static void initVersion() {
        ApiConfig.appVersion = magicValue;
    }

    public static void dial(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Bitmap decodeArgb(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap decodeRgb565(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap loadScaledBitmap(Context context, int resId, float scale) {
        return scaleBitmap(decodeArgb(context, resId), scale);
    }

    public static Bitmap loadTransparentBitmap(Context context) {
        return decodeArgb(context, ResourceIndex.lookupId("R.drawable.toumingtu_03"));
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The centre part of the bitmap with the aspect ratio of width x height, scaled to that size.
     */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = w * height / width;
        if (cropH > h) {
            cropH = h;
            cropW = h * width / height;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
