/*
 * Static helpers for the app engine. They point every ApiConfig endpoint at one base URL, read and
 * sync the local Item and UserMessage tables through EngineCore's DAOs, format times, prices and
 * ratings, size and save bitmaps, set up and tear down WebViews, and send POST requests with
 * Apache HttpClient. Most methods read or write shared static state: ApiConfig fields,
 * EngineCore.itemDao and userMessageDao, and SpotliveTabBarRootActivity statics such as
 * displayMetrics, itemDrawables and uiHandler. setBaseUrl has to run before any helper that joins
 * ApiConfig URLs, and setupScreenLayout scales sizes only once displayMetrics is set. Item sync
 * flows from syncItemsFromJson through syncNestedItems into syncChildItems, which uses findItem
 * and copyItemFields to insert new rows or update stored ones.
 */
package com.dalrator.sdk.engine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.myapp.CrashApplication;
import com.dalrator.sdk.config.ApiConfig;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.TrustAllSocketFactory;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.misc.AppLogger;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessage;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessageDao;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.tools.B2Holder;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.ToolsHolder;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.module.homewatch.Lifecycle;
import com.dalrator.sdk.ui.module.homewatch.RefreshListener;
import com.dalrator.sdk.ui.module.login.FormPart;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.callback.ActionCallback;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.ProgressWebView;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.user.DalratorWebViewClient;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.ItemEntry;
import com.dalrator.sdk.user.ItemSize;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Filled once by getRatingDrawables. It maps each half-step rating label from "0" to "5" to a
     * drawable id. Nothing synchronizes it, so two threads calling at the same time on first use
     * could each build a map.
     */
    private static Map<String, Integer> ratingDrawables;
    /**
     * Single instance created on first use by getB2Holder and handed out by that method and its
     * alias methods.
     */
    private static B2Holder b2Holder = null;
    /**
     * Single instance created on first use by getToolsHolder.
     */
    private static ToolsHolder toolsHolder = null;
    /**
     * Holds 4.3, the divisor in scaleByScreen. A value is multiplied by the screen diagonal in
     * inches over this number, so a 4.3-inch diagonal leaves it unchanged and an 8.6-inch diagonal
     * doubles it.
     */
    private static float baseDensity = 43 / 10f;

    /**
     * Points every endpoint in ApiConfig at baseUrl. A null argument or the literal text "null"
     * falls back to a built-in default host. baseUrl, hostUrl and serverUrl end up equal, so every
     * endpoint resolves to the same host whether it is built on hostUrl or serverUrl.
     */
    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.equals("null")) {
            baseUrl = "https://mob.example";
        }
        // The three roots are assigned in this order because each endpoint line below reads
        // hostUrl or serverUrl, and those must already hold the new value.
        ApiConfig.baseUrl = baseUrl;
        ApiConfig.hostUrl = ApiConfig.baseUrl;
        ApiConfig.serverUrl = ApiConfig.hostUrl;

        // 原生应用URL
        ApiConfig.settingsUrl = ApiConfig.serverUrl + "/ayrest/settings";
        ApiConfig.listUrl = ApiConfig.serverUrl + "/ayrest/list";
        ApiConfig.syncUrl = ApiConfig.serverUrl + "/ayrest/sync";
        ApiConfig.postUrl = ApiConfig.serverUrl + "/ayrest/post";
        ApiConfig.regDeviceUrl = ApiConfig.serverUrl + "/ayrest/regdevice";
        ApiConfig.modDeviceUrl = ApiConfig.serverUrl + "/ayrest/moddevice";
        ApiConfig.imageUrl = ApiConfig.serverUrl + "/ayrest/image";
        ApiConfig.backupUrl = ApiConfig.serverUrl + "/ayrest/backup";
        ApiConfig.readUrl = ApiConfig.serverUrl + "/ayrest/read";
        ApiConfig.searchUrl = ApiConfig.serverUrl + "/ayrest/search";
        ApiConfig.ratingUrl = ApiConfig.serverUrl + "/ayrest/rating";
        ApiConfig.shareUrl = ApiConfig.serverUrl + "/ayrest/share";
        ApiConfig.socialUrl = ApiConfig.serverUrl + "/ayrest/social";
        ApiConfig.profileUrl = ApiConfig.hostUrl + "/social/profile";
        ApiConfig.loginUrl = ApiConfig.hostUrl + "/social/user/login";
        ApiConfig.logoutUrl = ApiConfig.hostUrl + "/social/user/logout";
        ApiConfig.zappUrl = ApiConfig.serverUrl + "/zapp/" + "";
        ApiConfig.ayfoUrl = ApiConfig.serverUrl + "/ayfo?id=";
        ApiConfig.socialEditUrl = ApiConfig.serverUrl
                + "/ayrest/social-edit";
        ApiConfig.locationChangedUrl = ApiConfig.serverUrl
                + "/ayrest/location-changed";
        ApiConfig.orderUrl = ApiConfig.serverUrl + "/ayrest/order";// 商城
        ApiConfig.couponUrl = ApiConfig.serverUrl + "/ayrest/coupon";// 商城

        // 原生应用之外URL
        ApiConfig.checkUsernameUrl = ApiConfig.hostUrl
                + "/social/user/check-username";
        ApiConfig.signupUrl = ApiConfig.hostUrl + "/social/user/signup";
        ApiConfig.memberApplicationUrl = ApiConfig.hostUrl
                + "/social/user/member-application";
        ApiConfig.zhifubaoOrderUrl = ApiConfig.hostUrl + "/cart/order/zhifubao/add";
        // AppSettings receives the server URL only after every ApiConfig field has been rebuilt.
        AppSettings.setServerUrl(ApiConfig.serverUrl);
    }

    /**
     * Takes seconds since the epoch as decimal text and returns "yyyy-MM-dd HH:mm" in the device's
     * default time zone. Empty text returns empty text. Null input or non-numeric text throws.
     * Example: "90" becomes 90000 ms, which is 1970-01-01 00:01 in UTC, because seconds are
     * dropped by the pattern.
     */
    public static String formatUnixTime(String time) {
        if (time.equals("")) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long l = Long.valueOf(time);
        // Date takes milliseconds, so the seconds value is multiplied by 1000.
        Date date = new Date(l * 1000);
        String time1 = sdf.format(date);
        return time1;
    }

    public static String getStringById(Context context, int id) {
        return context.getResources().getString(id);
    }

    /**
     * Writes bitmap as a JPEG at quality 100 to dirname/filename, creating the directories first.
     * Returns without writing when the directory cannot be made. The stream is opened before the
     * bitmap is checked, so a null or recycled bitmap still leaves an empty file behind.
     */
    public static void saveBitmapAsJpeg(String dirname, String filename, Bitmap bitmap) {
        File destDir = new File(dirname);
        // mkdirs returns false both when it fails and when the directory already exists, so the
        // exists() check below decides whether to go on.
        destDir.mkdirs();
        if (!destDir.exists()) {
            return;
        }

        BufferedOutputStream jpgfile = null;
        try {
            // The file is buffered in 2048-byte blocks.
            jpgfile = new BufferedOutputStream(new FileOutputStream(
                    new File(dirname, filename)), 2048);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpgfile);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run in finally, so the file handle is released even when compress
            // throws. Errors while closing are ignored.
            if (jpgfile != null) {
                try {
                    jpgfile.flush();
                    jpgfile.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Decodes in two passes. The first pass has inJustDecodeBounds set, so it only fills outWidth
     * and outHeight. The second pass decodes pixels with the sample size from
     * calculateInSampleSize. The result is roughly the requested size or larger, not exact,
     * because the decoder may round the sample size down to a power of two. Returns null when the
     * file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String filepath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置inJustDecodeBounds为真从而避免在内存中申请空间
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        // 计算出SampleSize的大小
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // 把inJustDecodeBounds设置为false
        options.inJustDecodeBounds = false;
        // 从SampleSize模式的流中解码出位图
        return BitmapFactory.decodeFile(filepath, options);
    }

    /**
     * Picks the shrink ratio along the image's shorter side, so that side ends near the requested
     * size. Example: a 4000x3000 image with a request of 800x600 has width > height, so the ratio
     * is round(3000/600) = 5. The ratio stays 1 when both sides already fit. A zero request size
     * makes the float division infinite, and Math.round turns that into Integer.MAX_VALUE.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 按较短的一边计算缩放比例
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Looks up id in the static itemDrawables map of SpotliveTabBarRootActivity. Returns null when
     * the id is absent, and throws ClassCastException when the stored value is not an ItemEntry.
     */
    public static ItemEntry getMemberById(Long id) {
        return (ItemEntry) SpotliveTabBarRootActivity.itemDrawables.get(id);
    }

    public static void openMarketPage(String pctName, Context context) {
        if (pctName == null || context == null) {
            return;
        }
        Uri uri = Uri.parse("market://search?q=pname:" + pctName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Formats millis to whole seconds and parses that text back, which drops the milliseconds.
     * Then returns Date.toLocaleString in the default locale. If the parse ever failed, oldDate
     * would stay null and the next line would throw NullPointerException.
     */
    public static String formatMillis(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(millis);
        Date oldDate = null;
        try {
            oldDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date = oldDate.toLocaleString();
        return date;
    }

    /**
     * True only when the item's hideTitle is exactly "1". A null item gives false, and a null
     * hideTitle throws NullPointerException.
     */
    public static boolean isTitleHidden(Item item) {
        if (item != null) {
            if (item.getHideTitle().equals("1")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Clears ActivityStack first, then hands the dialog to the static dialogCallback. context is
     * not used. dialogCallback must already be set, or the call throws NullPointerException.
     */
    public static void addViewToStage(Context context, LoadingDialog dialog) {
        ActivityStack.clear();
        SpotliveTabBarRootActivity.dialogCallback.onDialogCreated(dialog);
    }

    /**
     * Wipes the local store in this order: item descriptions through Item.deleteDesc, then every
     * row in the item, user message, favorite and push history tables, then the shopping cart if
     * one has been created.
     */
    public static void clearAllData() {
        Item.deleteDesc();
        EngineCore.itemDao.deleteAll();
        EngineCore.userMessageDao.deleteAll();
        EngineCore.favoriteDao.deleteAll();
        EngineCore.pushHistoryDao.deleteAll();

        if (ShoppingCart.instance != null) {
            ShoppingCart.instance.clearCart();
        }
    }

    /**
     * Clears all local data, finishes the activities tracked by ActivityStack and by the
     * application, and then ends the process with System.exit(0).
     */
    public static void exitApp(Context context) {
        clearAllData();
        ActivityStack.finishAll();
        CrashApplication.getInstance().finishAll();
        System.exit(0);
        String packName = "com.dalrator.apps.lehongyangche";
        AppUtils.launchApp(context, packName);
    }

    /**
     * Only the literal text "null" is replaced by defaultStr. A real null reference is returned
     * unchanged, because "null".equals(null) is false.
     */
    public static String valueOrDefault(String str, String defaultStr) {
        return !"null".equals(str) ? str : defaultStr;
    }

    /**
     * Reads a whole asset file as UTF-8 text, or returns "" on any error. The buffer is sized by
     * available() and filled by a single read call, so the result holds whatever that one read
     * delivers.
     */
    public static String readAssetText(String path, Context context) {
        String result = "";
        try {
            InputStream is = context.getResources().getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
            is.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Hides the soft keyboard for the view that currently has focus. context must be an Activity.
     * Any failure, such as a non-Activity context or no focused view, is swallowed, and the call
     * then does nothing.
     */
    public static void hideSoftKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) ((Activity) context)
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    // 通过反射把窗口管理器注入到WebView的配置回调中
    public static void injectWindowManager(WindowManager wm) {
        // Walks private fields by name. It takes the type of WebView's mWebViewCore, then the type
        // of its mBrowserFrame, then that class's static sConfigCallback, and finally sets the
        // callback's mWindowManager to wm. When the running WebView has any of these fields
        // missing, getDeclaredField throws and the catch below turns the whole call into a no-op.
        try {
            final String str = "mWebViewCore";
            final String str2 = "mBrowserFrame";
            final String str3 = "sConfigCallback";
            final String str4 = "mWindowManager";
            Field field = WebView.class.getDeclaredField(str)
                    .getType().getDeclaredField(str2)
                    .getType().getDeclaredField(str3);
            field.setAccessible(true);
            // Passing null to get reads the static field. If the callback object has not been
            // created yet, nothing is injected.
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }

            // The field variable is reused for the next hop. The declared type of sConfigCallback
            // is searched for mWindowManager, which is then set on the callback instance read
            // above.
            field = field.getType().getDeclaredField(str4);
            field.setAccessible(true);
            field.set(configCallback, wm);
        } catch (Exception e) {
        }
    }

    public static void loadHtmlData(ProgressWebView webView, String html) {
        // The base URL sits under ApiConfig.baseUrl, so relative links and resources in the HTML
        // resolve against the server. The millisecond timestamp makes the base URL different on
        // every call. No history URL is given.
        webView.loadDataWithBaseURL(ApiConfig.baseUrl + "/html?r=" + System.currentTimeMillis(), html, "text/html", "UTF-8", null);
    }

    /**
     * A null WebView does nothing, and a null layout only skips detaching. The view is removed
     * from its parent before destroy, because WebView expects to be out of the view hierarchy when
     * it is destroyed.
     */
    public static void destroyWebView(WebView webViewDetail, LinearLayout webLayout) {
        if (webViewDetail != null) {
            if (webLayout != null) {
                webLayout.removeView(webViewDetail);
            }
            webViewDetail.setVisibility(View.GONE);
            webViewDetail.removeAllViews();
            webViewDetail.destroy();
        }
    }

    /**
     * Turns on JavaScript, DOM storage, plugins and content access. DalratorWebViewClient keeps
     * link loads inside this view, and ConsumingLongClickListener handles long presses. The cache
     * mode is LOAD_NO_CACHE whatever cacheEnable says. The flag only switches the application
     * cache on or off. When true, it also allows file access and database storage, all rooted in
     * the folder that clearWebCache deletes.
     */
    public static void configureWebView(ProgressWebView webView, Context context, boolean cacheEnable) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);

        // 设置webview链接在当前页面中打开
        webView.setWebViewClient(new DalratorWebViewClient());
        webSettings.setAllowContentAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(cacheEnable);
        webView.setOnLongClickListener(new ConsumingLongClickListener());
        if (cacheEnable) {
            // 8 * 1024 * 1024 is 8388608 bytes for the application cache.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAllowFileAccess(true);
            webSettings.setDatabaseEnabled(true);
            // The same path is given to both the database and the app cache, and it is the folder
            // clearWebCache removes.
            String appCacheDir = context.getFilesDir().getAbsolutePath() + "/" + "dalrator-web-cache/";
            webView.getSettings().setDatabasePath(appCacheDir);
            webView.getSettings().setAppCachePath(appCacheDir);
        }
    }

    public static void clearWebCache(Context context) {
        try {
            context.deleteDatabase("");
            context.deleteDatabase("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app's whole cache directory and the web cache folder under the files directory are
        // each deleted recursively, but only if they exist.
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/" + "dalrator-web-cache/");
        File cacheDir = new File(context.getCacheDir().getAbsolutePath() + "");
        if (cacheDir.exists()) {
            deleteRecursively(cacheDir);
        }
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }
    }

    /**
     * Deletes depth-first. Children go before their directory, because File.delete does not remove
     * a directory that still has entries. A path that does not exist is left alone, and failed
     * deletes are not reported.
     */
    public static void deleteRecursively(File f) {
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File files[] = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            f.delete();
        }
    }

    /**
     * Returns null when the item is null or its desc_url is null or empty. Otherwise it joins the
     * base URL, desc_url, appLock and the item's child-changed date in that order, with no
     * separator added. Example: desc_url "/d?id=5", appLock 1 and date 77 give the base URL
     * followed by "/d?id=517".
     */
    public static String buildDescUrl(Item item, int appLock) {
        if (item == null) {
            return null;
        }

        String descUrl = item.getDesc_url();
        if (descUrl == null || "".equals(descUrl)) {
            return null;
        }

        return ApiConfig.baseUrl + descUrl + "" + appLock + "" + item.getChildChangedDate();
    }

    /**
     * Keeps the aspect ratio of the item's stored screen image size from parseScreenSize, scales
     * it to width, and rounds the height up. Example: a stored 300x200 image at width 400 gives
     * 200*400 = 80000, and 80000/300 is 266 with a remainder, so the height is 267. When either
     * stored side is 0, the height stays 0. The product is int math, so it wraps above 2^31 - 1.
     */
    public static ImageOptions computeImageSize(int width, Item item) {
        ItemSize imageInfo = parseScreenSize(item);
        ImageOptions opts = new ImageOptions();
        int height = 0;
        // 计算等比例宽高
        if (imageInfo.height != 0 && imageInfo.width != 0) {
            height = (imageInfo.height * width / imageInfo.width);
            if ((imageInfo.height * width % imageInfo.width) != 0) {
                height++;
            }
        }
        opts.setWidth(width);
        opts.setHeight(height);
        return opts;
    }

    /**
     * Parses item.screen_dpi as a JSON object keyed by screen size. It uses the entry for
     * ApiConfig.screenSizeKey, such as "1280_720" as built in setupScreenLayout, and falls back to
     * the "0_0" entry. Any parse failure is logged, and the ItemSize is returned with whatever was
     * set before the failure.
     */
    public static ItemSize parseScreenSize(Item item) {
        ItemSize imageInfo = new ItemSize();
        try {
            JSONObject sjson = new JSONObject(item.getScreen_dpi());
            JSONObject screenImage;
            if (sjson.has(ApiConfig.screenSizeKey)) {
                screenImage = sjson.getJSONObject(ApiConfig.screenSizeKey);
            } else {
                screenImage = sjson.getJSONObject("0_0");
            }

            imageInfo.width = screenImage.getInt("");
            imageInfo.height = screenImage.getInt("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageInfo;
    }

    /**
     * Uses the same round-up proportional height as computeImageSize, but takes the stored
     * dimensions straight from an ImageInfo instead of an Item.
     */
    public static ImageOptions computeScaledSize(int width, ImageInfo imageInfo) {
        ImageOptions opts = new ImageOptions();
        int height = 0;
        // 计算等比例宽高
        if (imageInfo.height != 0 && imageInfo.width != 0) {
            height = (imageInfo.height * width / imageInfo.width);
            if ((imageInfo.height * width % imageInfo.width) != 0) {
                height++;
            }
        }
        opts.setWidth(width);
        opts.setHeight(height);
        return opts;
    }

    /**
     * Rounds half up to 2 places through a BigDecimal built from the double's exact binary value.
     * A number such as 2.675, stored slightly below its decimal form, therefore comes out as 2.67.
     * A null value throws NullPointerException.
     */
    public static Double roundToTwoDecimals(Double value) {
        return new BigDecimal(value.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Same as roundToTwoDecimals with a chosen scale. A negative scale rounds to tens, hundreds
     * and so on: scale -1 turns 1234.0 into 1230.0.
     */
    public static Double roundToScale(Double value, int scale) {
        return new BigDecimal(value.doubleValue()).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    // 逐字符解析数字，忽略非数字字符，结果保留两位小数
    public static double parseDecimal(String text) {
        // Only digits, the first '.', and a '-' in the very first position count. Every other
        // character, including later dots, commas and spaces, is skipped. Example: "-1,234.567"
        // gives integer part 1234 and fraction 567 over 3 digits, so 1234.567, negated and rounded
        // to -1234.57. "1.2.3" reads as 1.23. Null or empty text gives 0.0.
        double result = 0.0;
        if (text != null && !text.equals("")) {
            double fraction = 0.0;
            double integer = 0.0;
            boolean negative = false;
            boolean afterPoint = false;
            int fractionDigits = 0;
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                if (i == 0 && ch == '-') {
                    negative = true;
                } else if (!afterPoint && ch == '.') {
                    afterPoint = true;
                } else if (ch >= '0' && '9' >= ch) {
                    if (!afterPoint) {
                        integer = integer * 10.0 + (ch - '0');
                    } else {
                        fraction = fraction * 10.0 + (ch - '0');
                        fractionDigits++;
                    }
                }
            }
            // The fraction digits are collected as a whole number and then divided by 10 to the
            // digit count. For example, 567 over 10^3 gives 0.567, which is added to the integer
            // part.
            double value = fraction / Math.pow(10.0, fractionDigits) + integer;
            if (negative) {
                value = value * -1.0;
            }
            return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result;
    }

    /**
     * Sets the ListView's height to the sum of all row heights plus the dividers between them.
     * Each row is built by adapter.getView and measured with measure(0, 0), which is UNSPECIFIED
     * in both directions. Rows whose measuring throws add nothing. Without an adapter the method
     * does nothing. An empty adapter gives a height of minus one divider. The list must already
     * have LayoutParams.
     */
    public static void setListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            try {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            } catch (Exception e) {
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // n rows have n - 1 dividers between them. For example, 4 rows of 50 px with 2 px dividers
        // give 200 + 6 = 206.
        params.height = totalHeight + (adapter.getCount() - 1) * dividerHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Maps Display rotation constants to degrees as follows: ROTATION_0 gives 90, ROTATION_180
     * gives 270 and ROTATION_270 gives 180. ROTATION_90 (value 1) falls to the default and gives
     * 0.
     */
    public static int getRotationDegrees(Activity activity) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case 0:
                degrees = 90;
                break;
            case 2:
                degrees = 270;
                break;
            case 3:
                degrees = 180;
                break;
            default:
                break;
        }
        return degrees;
    }

    /**
     * Null-safe, and a bitmap that is already recycled is left as it is.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Reads "endTime" from the item's options JSON. A missing key or malformed JSON is logged and
     * leaves "", which is returned as "0". A null item throws.
     */
    public static String getEndTime(Item item) {
        String endTime = "";
        try {
            endTime = new JSONObject(item.getOptions()).getString("endTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return endTime.equals("") ? "0" : endTime;
    }

    /**
     * Same pattern as getEndTime for "startTime", with "0" when it is missing.
     */
    public static String getStartTime(Item item) {
        String startTime = "";
        try {
            startTime = new JSONObject(item.getOptions()).getString("startTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return startTime.equals("") ? "0" : startTime;
    }

    /**
     * Same pattern for "deliveryPrice", returned as the text "0" when it is missing or unreadable.
     */
    public static String getDeliveryPrice(Item item) {
        String deliveryPrice = "";
        try {
            deliveryPrice = new JSONObject(item.getOptions()).getString("deliveryPrice");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deliveryPrice.equals("") ? "0" : deliveryPrice;
    }

    /**
     * Same pattern for "phone". Here a missing value stays "", because both arms of the final test
     * give the same text.
     */
    public static String getPhone(Item item) {
        String phone = "";
        try {
            phone = new JSONObject(item.getOptions()).getString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phone.equals("") ? "" : phone;
    }

    /**
     * Reads "address" from the options JSON. Unlike the getters above, a null item or empty
     * options return "" without parsing. Null options would still throw on equals.
     */
    public static String getAddress(Item item) {
        String address = "";
        if (item != null) {
            String options = item.getOptions();
            if (!options.equals("")) {
                try {
                    address = new JSONObject(options).getString("address");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return address;
    }

    /**
     * Joins the two parts with "-" and compares the result with EngineState.currentKey. For
     * example, "12" and "3" match a current key of "12-3".
     */
    public static boolean matchesCurrentKey(String first, String second) {
        return (first + "-" + second).equals(EngineState.currentKey);
    }

    /**
     * Parses the rating text and snaps it to a half step through roundRating. Dividing by 1.0
     * leaves the value as it was. Non-numeric text throws NumberFormatException, and null throws
     * NullPointerException.
     */
    public static String toRatingStep(String rating) {
        return roundRating(Float.parseFloat(rating) / 1.0F);
    }

    // 将评分取整到最近的0.5
    public static String roundRating(float rating) {
        // Each label covers the half-open band from 0.25 below it to 0.25 above it, so 3.2 gives
        // "3" and 3.3 gives "3.5". Values of 4.75 and up give "5". Negative values and NaN fail
        // every test and also fall through to "5".
        if (rating >= 0.0F && rating < 0.25) {
            return "0";
        } else if (rating >= 0.25 && rating < 0.75) {
            return "0.5";
        } else if (rating >= 0.75 && rating < 1.25) {
            return "1";
        } else if (rating >= 1.25 && rating < 1.75) {
            return "1.5";
        } else if (rating >= 1.75 && rating < 2.25) {
            return "2";
        } else if (rating >= 2.25 && rating < 2.75) {
            return "2.5";
        } else if (rating >= 2.75 && rating < 3.25) {
            return "3";
        } else if (rating >= 3.25 && rating < 3.75) {
            return "3.5";
        } else if (rating >= 3.75 && rating < 4.25) {
            return "4";
        } else if (rating >= 4.25 && rating < 4.75) {
            return "4.5";
        }
        return "5";
    }

    /**
     * roundRating only returns labels that getRatingDrawables puts in the map, so the lookup
     * always finds an entry for any rating text that parses.
     */
    public static int getRatingDrawableId(String rating) {
        String key = roundRating(Float.parseFloat(rating) / 1.0F);
        return (Integer) getRatingDrawables().get(key);
    }

    private static Map<String, Integer> getRatingDrawables() {
        // The map is built on the first call only, from ResourceIndex lookups by resource name,
        // and reused afterwards.
        if (ratingDrawables == null) {
            ratingDrawables = new HashMap<String, Integer>();
            ratingDrawables.put("0", ResourceIndex.lookupId("R.drawable.rating_0"));
            ratingDrawables.put("0.5", ResourceIndex.lookupId("R.drawable.rating_0_5"));
            ratingDrawables.put("1", ResourceIndex.lookupId("R.drawable.rating_1"));
            ratingDrawables.put("1.5", ResourceIndex.lookupId("R.drawable.rating_1_5"));
            ratingDrawables.put("2", ResourceIndex.lookupId("R.drawable.rating_2"));
            ratingDrawables.put("2.5", ResourceIndex.lookupId("R.drawable.rating_2_5"));
            ratingDrawables.put("3", ResourceIndex.lookupId("R.drawable.rating_3"));
            ratingDrawables.put("3.5", ResourceIndex.lookupId("R.drawable.rating_3_5"));
            ratingDrawables.put("4", ResourceIndex.lookupId("R.drawable.rating_4"));
            ratingDrawables.put("4.5", ResourceIndex.lookupId("R.drawable.rating_4_5"));
            ratingDrawables.put("5", ResourceIndex.lookupId("R.drawable.rating_5"));
        }
        return ratingDrawables;
    }

    /**
     * The image id is placed straight after ApiConfig.imageUrl. type, native, size and exact
     * follow as &-separated parameters, and exact is always 0_0. When imageInfo carries a
     * timestamp, it is appended at the end and the full URL goes to DebugLog.
     */
    public static String buildImageUrlForLayout(ImageInfo imageInfo, ImageRequest imageRequest) {
        String type = imageRequest.getType();
        String imageId = imageRequest.getId();
        String timestamp = imageInfo.timestamp;
        String url;
        if (timestamp == null) {
            url = ApiConfig.imageUrl + "" + imageId + "&type=" + type + "&native="
                    + imageRequest.getNative() + "&size=" + imageRequest.getSize() + "&exact="
                    + "0_0";
        } else {
            url = ApiConfig.imageUrl + "" + imageId + "&type=" + type + "&native="
                    + imageRequest.getNative() + "&size=" + imageRequest.getSize() + "&exact="
                    + "0_0"
                    + "" + timestamp;
            DebugLog.print("", url);
        }
        return url;
    }

    /**
     * Builds the same URL as buildImageUrlForLayout, but the timestamp is passed in directly
     * instead of read from an ImageInfo.
     */
    public static String buildImageUrl(String timestamp, ImageRequest imageRequest) {
        String type = imageRequest.getType();
        String imageId = imageRequest.getId();
        String url;
        if (timestamp == null) {
            url = ApiConfig.imageUrl + "" + imageId + "&type=" + type + "&native="
                    + imageRequest.getNative() + "&size=" + imageRequest.getSize() + "&exact="
                    + "0_0";
        } else {
            url = ApiConfig.imageUrl + "" + imageId + "&type=" + type + "&native="
                    + imageRequest.getNative() + "&size=" + imageRequest.getSize() + "&exact="
                    + "0_0"
                    + "" + timestamp;
            DebugLog.print("", url);
        }
        return url;
    }

    public static String buildImageUrl(Item item, String timestamp, ImageRequest imageRequest) { return buildItemImageUrl(item, timestamp, imageRequest); }

    /**
     * With a null timestamp, this returns the plain form even when an item is given. With a
     * timestamp and an item, it also appends theme from the item's option1 and hood from its
     * hood_type. With a timestamp and no item, it only appends the timestamp. The alias methods at
     * the end of the class all return this string.
     */
    public static String buildItemImageUrl(Item item, String timestamp, ImageRequest imageRequest) {
        String type = imageRequest.getType();
        String imageId = imageRequest.getId();
        String url;
        if (timestamp == null) {
            url = ApiConfig.imageUrl + "" + imageId + "&type=" + type + "&native="
                    + imageRequest.getNative() + "&size=" + imageRequest.getSize() + "&exact="
                    + "0_0";
        } else if (item != null) {
            url = ApiConfig.imageUrl + "" + imageId + "&type=" + type + "&native="
                    + imageRequest.getNative() + "&size=" + imageRequest.getSize() + "&exact="
                    + "0_0"
                    + "" + timestamp + "&theme="
                    + item.getOption1() + "&hood=" + item.getHood_type();
        } else {
            url = ApiConfig.imageUrl + "" + imageId + "&type=" + type + "&native="
                    + imageRequest.getNative() + "&size=" + imageRequest.getSize() + "&exact="
                    + "0_0"
                    + "" + timestamp;
        }
        return url;
    }

    /**
     * Finds a stored item by id, limited to one parent when parentId is given. For the root id,
     * when exactly one item sits directly under ApiConfig.userId with a type other than
     * ApiConfig.apiVersion, that item's id is searched for instead. Returns the first match, or
     * null when nothing matches or any exception occurs.
     */
    public static Item findItem(Long itemId, Long parentId) {
        Item tmpItem = null;
        try {
            if (itemId == ApiConfig.userId) {
                List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(itemId),
                                ItemDao.Properties.Type.notEq(ApiConfig.apiVersion))
                        .orderAsc(ItemDao.Properties.MyOrder).build().list();
                int tmpItemListSize = tmpItemList.size();
                if (tmpItemListSize == 1) {
                    itemId = tmpItemList.get(0).getItemId();
                }
            }

            List<Item> tmpItemList = new ArrayList<Item>();
            // With a parent, both the parent id and the item id must match. Without one, only the
            // item id filters the rows.
            if (parentId != null) {
                tmpItemList = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.ItemId.eq(itemId)).build()
                        .list();
            } else {
                tmpItemList = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ItemId.eq(itemId),
                                ItemDao.Properties.ItemId.eq(itemId)).build()
                        .list();
            }
            if (tmpItemList.size() > 0) {
                tmpItem = tmpItemList.get(0);
            }
        } catch (Exception e) {
        }
        return tmpItem;
    }

    /**
     * Saves navigation state in prefs: itemId and parentId (a null becomes ApiConfig.userId),
     * spotlayout (a null becomes 0), type and theme. It then starts the page class that EngineCore
     * maps type to. Every value is committed synchronously, one edit each, before startActivity is
     * called. Type 22 starts without a transition animation.
     */
    public static void openItemActivity(Long ItemId, Long parentId, int type, String apiVersion,
                                        Long spotLayout,
                                        SharedPreferences prefs, Context context) {
        prefs.edit()
                .putLong("itemId",
                        ((ItemId == null) ? ApiConfig.userId : ItemId))
                .commit();
        prefs.edit()
                .putLong("parentId",
                        ((parentId == null) ? ApiConfig.userId : parentId))
                .commit();
        prefs.edit()
                .putLong("spotlayout",
                        ((spotLayout == null) ? 0 : spotLayout))
                .commit();
        prefs.edit().putInt("type", type).commit();
        prefs.edit().putString("theme", apiVersion).commit();

        Intent intent = new Intent();
        intent.setClass(context, EngineCore.instance.getPageClass(type));
        if (type == 22) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        context.startActivity(intent);
    }

    /**
     * Scales while keeping the aspect ratio, then center-crops. Both targets 0 returns the bitmap
     * unchanged, and width 0 scales to height only. Otherwise it scales to width and, when the
     * result is shorter than height, rescales by height before cutting a centered width x height
     * area. Example: 1000x500 to 200x200 first gives 200x100, then 400x200, then a crop at x =
     * 100, y = 0.
     */
    public static Bitmap cropThumbnail(Bitmap bitmap, int width, int height) {
        if (width == 0 && height == 0) {
            return bitmap;
        }
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        if (width == 0 && height != 0) {
            return ThumbnailUtils.extractThumbnail(bitmap,
                    (bitmapWidth * height / bitmapHeight), height);
        }

        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, (width * bitmapHeight / bitmapWidth));
        if (height != 0) {
            if (bitmap.getHeight() < height) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                        (bitmapWidth * height / bitmapHeight), height);
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
        }
        return bitmap;
    }

    /**
     * A null bitmap passes through as null. Otherwise the region must lie inside the bitmap, or
     * createBitmap throws IllegalArgumentException.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        if (bitmap == null) {
            return null;
        } else {
            return Bitmap.createBitmap(bitmap, x, y, width, height);
        }
    }

    /**
     * Writes bitmap as a PNG at dirname/filename, but only while external storage is mounted. The
     * partial file is deleted when opening or writing fails. A null bitmap leaves an empty file
     * and shows no toast.
     */
    public static void saveImageToGallery(Context context, String dirname, String filename, Bitmap bitmap) {
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(dirname);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirname, filename);
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            if (bitmap != null
                    && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                saved = true;
            }
        } catch (FileNotFoundException e) {
            file.delete();
            e.printStackTrace();
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                // The success toast appears only after the stream is closed and compress has
                // reported success.
                if (saved)
                    Toast.makeText(
                        context,
                        context.getResources().getString(
                                ResourceIndex.lookupId("R.string.save_picture_success")), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only the items from queryItemsSorted whose hood_type parses to an integer above 0.
     * Non-numeric hood_type text throws NumberFormatException. An empty query result returns an
     * empty list.
     */
    public static List<Item> getHoodItems(long parentId, int type, int sortOrder) {
        List<Item> tmpItems = queryItemsSorted(parentId, type, sortOrder);
        List<Item> result = new ArrayList<Item>();
        if (tmpItems.size() != 0) {
            for (Item item : tmpItems) {
                if (Integer.parseInt(item.getHood_type()) > 0) {
                    result.add(item);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Lists the children of parentId, leaving out a fixed set of types, ordered by MyOrder. A
     * sortOrder of 0 or 1 sorts ascending and 2 sorts descending. Only those values run a query.
     * The apiVersion parameter is not read.
     */
    public static List<Item> queryItemsSorted(long parentId, int apiVersion, int sortOrder) {
        List<Item> items = null;
        if (sortOrder == 0) {
            sortOrder = 1;
        }
        List<Item> tmpItemList = new ArrayList<Item>();
        // The root id is replaced by the first item stored directly under it, in MyOrder order.
        // Every query of this kind in the class then lists the children of that top item instead
        // of the root. If nothing is stored under the root yet, the root id stays.
        if (parentId == ApiConfig.userId.longValue()) {
            tmpItemList = EngineCore.itemDao.queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(parentId),
                            ItemDao.Properties.ParentId.eq(parentId))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            int tmpItemListSize = tmpItemList.size();
            if (tmpItemListSize > 0) {
                parentId = tmpItemList.get(0).getItemId();
            }
        }
        QueryBuilder<Item> qb = EngineCore.itemDao
                .queryBuilder()
                .where(ItemDao.Properties.ParentId.eq(parentId),
                        ItemDao.Properties.Type.notEq("11"),
                        ItemDao.Properties.Type.notEq("18"),
                        ItemDao.Properties.Type.notEq("17"),
                        ItemDao.Properties.Type.notEq("15"),
                        ItemDao.Properties.Type.notEq("13"),
                        ItemDao.Properties.Type.notEq("14"),
                        ItemDao.Properties.Type.notEq(22),
                        ItemDao.Properties.Type.notEq(37),
                        ItemDao.Properties.Type.notEq(16),
                        ItemDao.Properties.Type.notEq(20));
        switch (sortOrder) {
            case 1:
                items = qb.orderAsc(ItemDao.Properties.MyOrder).build().list();
                break;
            case 2:
                items = qb.orderDesc(ItemDao.Properties.MyOrder).build().list();
                break;
        }
        items.size();
        return items;
    }

    /**
     * Uses the same root replacement as queryItemsSorted, then lists the children of parentId
     * whose type is not apiVersion, in ascending MyOrder.
     */
    public static List<Item> getItemsExcludingType(long parentId, String apiVersion) {
        if (parentId - ApiConfig.userId == 0) {
            List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(parentId),
                            ItemDao.Properties.ParentId.eq(parentId))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            int size = tmpItemList.size();
            if (size > 0) {
                parentId = tmpItemList.get(0).getItemId();
            }
        }
        return EngineCore.itemDao.queryBuilder()
                .where(ItemDao.Properties.ParentId.eq(parentId),
                        ItemDao.Properties.Type.notEq(apiVersion),
                        ItemDao.Properties.ParentId.eq(parentId))
                .orderAsc(ItemDao.Properties.MyOrder).build().list();
    }

    /**
     * Uses the same root replacement, then lists every child of parentId with no type filter, in
     * ascending MyOrder.
     */
    public static List<Item> getChildItemsOf(long parentId) {
        if (parentId - ApiConfig.userId == 0) {
            List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(parentId),
                            ItemDao.Properties.ParentId.eq(parentId))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            int size = tmpItemList.size();
            if (size > 0) {
                parentId = tmpItemList.get(0).getItemId();
            }
        }

        return EngineCore.itemDao.queryBuilder()
                .where(ItemDao.Properties.ParentId.eq(parentId),
                        ItemDao.Properties.ParentId.eq(parentId))
                .orderAsc(ItemDao.Properties.MyOrder).build().list();
    }

    /**
     * For the root id, returns the first item directly under ApiConfig.userId whose type is not
     * ApiConfig.apiVersion. For any other id, returns the first child of req's item whose type
     * equals ApiConfig.apiVersion. Returns null when nothing matches.
     */
    public static Item findFirstChildItem(EngineEvent req) {
        Item tmpItem = null;
        Long itemId = req.getItemId();
        if (itemId == ApiConfig.userId) {
            List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(ApiConfig.userId),
                            ItemDao.Properties.Type.notEq(ApiConfig.apiVersion))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();

            int tmpItemListSize = tmpItemList.size();
            if (tmpItemListSize > 0) {
                Long findId = tmpItemList.get(0).getItemId();
                tmpItem = tmpItemList.get(0);
            }
        } else {
            List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(itemId),
                            ItemDao.Properties.Type.eq(ApiConfig.apiVersion))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            int tmpItemListSize = tmpItemList.size();
            if (tmpItemListSize > 0) {
                tmpItem = tmpItemList.get(0);
            }
        }
        return tmpItem;
    }

    /**
     * Uses the same root rule as findFirstChildItem. For any other id, returns the first child of
     * type "15" in MyOrder order, or null when there is none.
     */
    public static Item findFirstEntryItem(EngineEvent req) {
        Item entryItem = null;

        Long itemId = req.getItemId();
        if (itemId == ApiConfig.userId) {
            List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(ApiConfig.userId),
                            ItemDao.Properties.Type.notEq(ApiConfig.apiVersion))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            int tmpItemListSize = tmpItemList.size();
            if (tmpItemListSize > 0) {
                entryItem = tmpItemList.get(0);
            }
        } else {
            List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                    .where(ItemDao.Properties.ParentId.eq(itemId),
                            ItemDao.Properties.Type.eq("15"))
                    .orderAsc(ItemDao.Properties.MyOrder).build().list();
            int tmpItemListSize = tmpItemList.size();
            if (tmpItemListSize > 0) {
                entryItem = tmpItemList.get(0);
            }
        }
        return entryItem;
    }

    public static void openMainActivity(Context context) {
        Intent spotlive = new Intent(context, SpotliveTabBarRootActivity.class);
        context.startActivity(spotlive);
    }

    /**
     * Resolves the package's launcher activity and starts it by explicit component. An unknown
     * package is logged and ignored. A package with no launcher activity makes iterator().next()
     * throw NoSuchElementException.
     */
    public static void launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String mPackageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(mPackageName, className));
            context.startActivity(intent);
        }
    }

    /**
     * A null task is ignored. cancel(true) also interrupts the task's thread if it is running.
     */
    public static void cancelTask(AsyncTask t) {
        if (t != null && !t.isCancelled()) {
            t.cancel(true);
        }
    }

    /**
     * Walks the view tree depth-first. It clears each background drawable's callback so the
     * drawable no longer refers to its view, then empties each ViewGroup. AdapterView subclasses
     * are not emptied, because their removeAllViews throws UnsupportedOperationException. Their
     * own background callback is still cleared.
     */
    public static void recycleViewTree(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof ListView)
                    && !(view instanceof AdapterView<?>)
                    && !(view instanceof Gallery) && !(view instanceof GridView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    recycleViewTree(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Initializes a TLS SSLContext with null key and trust manager arrays, which means the
     * installed defaults, plus a fresh SecureRandom. Its socket factory then becomes the default
     * for every HttpsURLConnection opened afterwards. Any failure is only logged.
     */
    public static void disableSslChecks() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null,
                    null,
                    new SecureRandom());

            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset and a thread-safe connection manager.
     * http is registered on port 80 and https on port 443, using the library's default
     * SSLSocketFactory. Any exception while building falls back to a plain DefaultHttpClient.
     */
    public static HttpClient createHttpClient() {
        DefaultHttpClient httpClient;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }

    /**
     * Posts what and the string to uiHandler as a new Message. A null handler throws
     * NullPointerException.
     */
    private static void sendHandlerMessage(int what, Handler uiHandler, String str) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = str;
        uiHandler.sendMessage(msg);
    }

    /**
     * Sends a multipart POST: each formFields entry as a UTF-8 text part and each FormPart as a
     * file part read from its path. Cookies from LoginAdapter for the request's host are applied
     * first. Returns code 0 with the body on HTTP 200, and code 1 with the body for any other
     * status. Any exception while building or sending leaves the last result, starting from (1,
     * null).
     */
    public static HttpResponseResult postMultipart(HttpPost httppost, List<FormPart> formParts,
                                                   Map<String, String> formFields) {
        String url;
        HttpResponseResult ret = new HttpResponseResult(1, null);
        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            url = httppost.getURI().toURL().toString();
            // The test matches "https" anywhere in the URL text. A match uses the client from
            // createHttpClient.
            if (url.contains("https")) {
                httpclient = (DefaultHttpClient) createHttpClient();
            } else {
                httpclient = new DefaultHttpClient();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        } catch (IllegalArgumentException e) {
            url = null;
            httpclient = (DefaultHttpClient) createHttpClient();
        }
        httppost.addHeader("charset", "UTF-8");
        httppost.addHeader("; charset=", "UTF-8");
        LoginAdapter.applyCookies(httpclient, httppost.getURI().getHost());
        httpclient.getParams().setParameter("charset", "UTF-8");
        try {
            MultipartEntity multipartContent = new MultipartEntity();
            if (formFields != null) {
                Set<String> keys = formFields.keySet();
                for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
                    String key = (String) i.next();
                    String value = (String) formFields.get(key);
                    multipartContent.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
                }
            }
            if (formParts != null) {
                Iterator<FormPart> iterator = formParts.iterator();
                while (iterator.hasNext()) {
                    FormPart formpart = iterator.next();
                    File sourceFile = new File(formpart.path);
                    multipartContent.addPart(formpart.name, new FileBody(
                            sourceFile));
                }
            }

            httppost.setEntity(multipartContent);
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == 200) {
                ret = new HttpResponseResult(0,
                        readResponseBody(url, response, httpclient));
            } else if (response.getStatusLine().getStatusCode() == 403) {
                ret = new HttpResponseResult(1,
                        readResponseBody(url, response, httpclient));
                // When DebugLog is off, AppLogger is switched on so that the status code and body
                // of a non-200 response are written and flushed.
                if (!DebugLog.enabled) {
                    AppLogger.mode = AppLogger.MODE_ON;
                    AppLogger.appendLog(response.getStatusLine().getStatusCode() + "", ret.getContent());
                    AppLogger.flushLog();
                }
            } else {
                ret = new HttpResponseResult(1,
                        readResponseBody(url, response, httpclient));

                if (!DebugLog.enabled) {
                    AppLogger.mode = AppLogger.MODE_ON;
                    AppLogger.appendLog(response.getStatusLine().getStatusCode() + "", ret.getContent());
                    AppLogger.flushLog();
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Runs an already-built POST with 20 s connect and read timeouts, after applying
     * LoginAdapter's cookies for the host. Returns code 0 with the body on HTTP 200, and code 1
     * with the body otherwise. Non-200 responses are logged to AppLogger as in postMultipart.
     * context is not used. Exceptions are printed, and the last result is returned.
     */
    public static HttpResponseResult postForm(HttpPost httppost, Context context) {
        HttpResponseResult ret = new HttpResponseResult(1, null);
        String url;
        DefaultHttpClient httpclient = null;
        try {
            url = httppost.getURI().toURL().toString();
            if (url.contains("https")) {
                httpclient = (DefaultHttpClient) createHttpClient();
            } else {
                httpclient = new DefaultHttpClient();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = null;
        } catch (IllegalArgumentException e) {
            url = null;
            httpclient = (DefaultHttpClient) createHttpClient();
        }
        LoginAdapter.applyCookies(httpclient, httppost.getURI().getHost());
        httpclient.getParams().setParameter("charset", "UTF-8");
        // "http.connection.timeout" and "http.socket.timeout" are HttpClient's connect and read
        // timeout parameters, here 20000 ms each.
        httpclient.getParams().setParameter("http.connection.timeout", 20000);
        httpclient.getParams().setParameter("http.socket.timeout", 20000);
        try {
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == 200) {
                ret = new HttpResponseResult(0, readResponseBody(url, response, httpclient));
            } else if (response.getStatusLine().getStatusCode() == 403) {
                ret = new HttpResponseResult(1, readResponseBody(url, response, httpclient));
                if (!DebugLog.enabled) {
                    AppLogger.mode = AppLogger.MODE_ON;
                    AppLogger.appendLog(response.getStatusLine().getStatusCode() + "", ret.getContent());
                    AppLogger.flushLog();
                }
                ApiConfig.pushRegistered = true;
                if (!ApiConfig.pushRegistered) {
                    ApiConfig.pushRegistered = true;
                    String jsonS = ret.getContent();
                    Looper.prepare();
                    if (jsonS.equals("")) {
                        DebugLog.print("Update",
                                "update json 为空");
                    } else {
                        JSONObject json = new JSONObject(jsonS);
                        String updateUrl = json.getString("update");
                        DebugLog.print("Update",
                                "updateUrl:" + updateUrl);
                        sendHandlerMessage(1, SpotliveTabBarRootActivity.uiHandler,
                                updateUrl);
                        ApiConfig.pushRegistered = false;
                        ret = new HttpResponseResult(1, "");
                    }
                }
            } else {
                ret = new HttpResponseResult(1, readResponseBody(url, response, httpclient));

                if (!DebugLog.enabled) {
                    AppLogger.mode = AppLogger.MODE_ON;
                    AppLogger.appendLog(response.getStatusLine().getStatusCode() + "", ret.getContent());
                    AppLogger.flushLog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds the dialog from string resources looked up by name. The positive button goes to
     * OpenUrlClickListener with updateUrl, and the negative button goes to CancelClickListener.
     */
    public static void showUpdateDialog(Context context, final String updateUrl) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setTitle(ResourceIndex.lookupId("R.string.update_the_app"))
                .setMessage(ResourceIndex.lookupId("R.string.update_the_app_sure"))
                .setNegativeButton(ResourceIndex.lookupId("R.string.link_cancel"), new CancelClickListener())
                .setPositiveButton(ResourceIndex.lookupId("R.string.link_open"), new OpenUrlClickListener(updateUrl, context))
                .create().show();
    }

    /**
     * Copies id, type, native and size into a new ImageRequest. timeStamp is accepted but not
     * stored.
     */
    public static ImageRequest createRequestParams(String imageId,
                                                   String type, String nativ, String size, String timeStamp) {
        ImageRequest request = new ImageRequest();
        request.setId(imageId);
        request.setType(type);
        request.setNative(nativ);
        request.setSize(size);
        return request;
    }

    // 创建信息
    public static EngineEvent createUserMessage(
            String msgContent, int type) {
        // Inserts a UserMessage holding the content, with the type as text. The DAO then gives
        // back the generated key, and the returned event carries that key and the type.
        // getMessageContent reads the content back by that key.
        UserMessage target = new UserMessage(null, msgContent, type + "");
        EngineCore.userMessageDao.insert(target);
        Long key2 = EngineCore.userMessageDao.getKey(target);
        return new EngineEvent(key2, null, type);
    }

    // 创建刷新action
    public static EngineEvent createModuleMessage(
            String msgContent, int type, long parentId, String theme, RefreshListener listener) {
        // Same insert-then-key pattern as createUserMessage, but the message type is fixed at "6"
        // and the event also carries the parent, theme and RefreshListener.
        UserMessage message = new UserMessage(null, msgContent, "6");
        EngineCore.userMessageDao.insert(message);
        Long key = EngineCore.userMessageDao.getKey(message);
        return new EngineEvent(key, type, parentId, theme, listener);
    }

    // 创建自定义action
    public static EngineEvent createActionMessage(
            String msgContent, int type, long parentId, String theme, ActionCallback actionCallback) {
        // Uses message type "9", and the event carries an ActionCallback in place of a listener.
        UserMessage message = new UserMessage(null, msgContent, "9");
        EngineCore.userMessageDao.insert(message);
        Long key = EngineCore.userMessageDao.getKey(message);
        return new EngineEvent(key, type, parentId, theme, actionCallback);
    }

    // 创建Lifecycle
    public static EngineEvent createFragmentMessage(String parentName,
                                                    int type, long parentId, String theme, Lifecycle lifecycle) {
        // Here parentName is what gets stored as the content, with message type "7", and the event
        // carries the Lifecycle.
        UserMessage message = new UserMessage(null, parentName, "7");
        EngineCore.userMessageDao.insert(message);
        Long key = EngineCore.userMessageDao.getKey(message);
        return new EngineEvent(key, type, parentId, theme, lifecycle);
    }

    /**
     * Stores the message with type "5" and passes appLock, the dismiss listener and object on into
     * the event.
     */
    public static EngineEvent createTypedMessage(String msgContent,
                                                 int type, long parentId, String theme, int appLock,
                                                 DismissListener dismissListener, String object) {
        UserMessage message = new UserMessage(null, msgContent, "5");
        EngineCore.userMessageDao.insert(message);
        Long key = EngineCore.userMessageDao.getKey(message);
        return new EngineEvent(key, type, parentId, theme, appLock, dismissListener, object);
    }

    public static void removeMessage(EngineEvent req) {
        EngineCore.modelHandler.removeMessage(req);
    }

    // String 转 16进制
    public static String toHexString(String s) {
        // Encodes each byte of s, in the platform default charset, as two uppercase hex digits,
        // high nibble first. Masking before the shift keeps the index in 0 to 15 even for negative
        // bytes. Example: "A" is 0x41 and gives "41"; "é" in UTF-8 is C3 A9 and gives "C3A9".
        // Empty input gives "".
        String str = "";
        final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder sb = new StringBuilder("");
        byte[] bs = s.getBytes();
        for (int i = 0; i < bs.length; i++) {
            sb.append(digits[(bs[i] & 0xf0) >> 4]);
            sb.append(digits[bs[i] & 0x0f]);
        }
        str = sb.toString();
        return str.trim();
    }

    /**
     * Builds a Google Static Maps request with an optional center and a 640x640 road map in zh-CN.
     * It adds one marker group in color azarIcon, appending every point as "|lat,lng". A nonzero
     * zoom is always used. With zoom 0, "9" is set only for exactly one marker, and otherwise the
     * service fits the markers. azarList must not be null.
     */
    public static String buildStaticMapUrl(GeoPoint mapCenter,
                                           List<GeoPoint> azarList, int zoom, String azarIcon) {
        StringBuffer url = new StringBuffer();
        if (mapCenter == null) {
            url.append("http://maps.google.com/maps/api/staticmap?");
        } else {
            url.append("http://maps.google.com/maps/api/staticmap?center=");
            url.append(mapCenter.getLatitude() + "," + mapCenter.getLongitude());
        }

        int count = azarList.size();
        if (zoom != 0) {
            url.append("&zoom=" + zoom);
        } else {
            if (count == 1) {
                url.append("&zoom=" + "9");
            }
        }
        url.append("&size=" + 640 + "x" + 640 + "&maptype=roadmap&sensor=false&language=zh-CN&markers=color:"
                + azarIcon + "|label:none");
        for (int i = 0; i < count; i++) {
            url.append("|" + azarList.get(i).getLatitude() + ","
                    + azarList.get(i).getLongitude());
        }
        return url.toString();
    }

    /**
     * Returns defaultValue times the screen diagonal in inches, divided by 4.3, once
     * displayMetrics is set, and defaultValue unchanged before that. The min and max arguments are
     * not applied. Example: 1080x1920 at 480 dpi is about a 4.59-inch diagonal, so 28 becomes
     * about 29.9.
     */
    public static float scaleByScreen(float defaultValue, float defaultMinSize, float defaultMaxSize) {
        float resultSize;
        if (SpotliveTabBarRootActivity.displayMetrics != null) {
            // 设备分辨率缩放至密度值
            resultSize = getScreenDiagonalInches()
                    * defaultValue / baseDensity;
        } else {
            resultSize = defaultValue;
        }
        return resultSize;
    }

    private static float getScreenDiagonalInches() {
        // Pixel diagonal over densityDpi. densityDpi is the density bucket, so the result
        // approximates the physical size. The squares are int math, which holds for any real
        // screen size.
        int sdkXDpi = (int) SpotliveTabBarRootActivity.displayMetrics.widthPixels;
        int sdkYDpi = (int) SpotliveTabBarRootActivity.displayMetrics.heightPixels;
        int screenDensity = (int) SpotliveTabBarRootActivity.displayMetrics.densityDpi;

        float screenDiagonalInches = (float) Math.sqrt(sdkXDpi * sdkXDpi + sdkYDpi
                * sdkYDpi) / screenDensity;
        return screenDiagonalInches;
    }

    public static boolean isValidUrl(String urlStr) {
        String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patt = Pattern.compile(regex);
        Matcher matcher = patt.matcher(urlStr);
        boolean isMatch = matcher.matches();
        return isMatch;
    }

    /**
     * A null or empty apiVersion delegates to getChildItemsOf and applies no limit. Otherwise it
     * uses the same root replacement and then the children of exactly that type. Types "18" and
     * "24" are sorted by descending MyOrder, and all other types ascending. A nonzero maxNum below
     * the count keeps only the first maxNum: 10 found with maxNum 3 returns 3.
     */
    public static List<Item> getChildItems(Long parentId, String apiVersion, int maxNum) {
        List<Item> tmpItems;
        if (apiVersion == null || apiVersion.equals("")) {
            tmpItems = getChildItemsOf(parentId);
        } else {
            List<Item> result = new ArrayList<Item>();
            if (parentId.longValue() - ApiConfig.userId == 0) {
                List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.ParentId.eq(parentId))
                        .orderAsc(ItemDao.Properties.MyOrder).build().list();
                if (tmpItemList.size() > 0) {
                    parentId = tmpItemList.get(0).getItemId();
                }
            }
            if (apiVersion.equals("18")
                    || apiVersion.equals("24")) {
                tmpItems = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.Type.eq(apiVersion))
                        .orderDesc(ItemDao.Properties.MyOrder).build().list();
            } else {
                tmpItems = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.Type.eq(apiVersion))
                        .orderAsc(ItemDao.Properties.MyOrder).build().list();
            }
            int size = tmpItems.size();
            if (maxNum != 0 && maxNum < size) {
                for (int i = 0; i < maxNum; i++) {
                    result.add(tmpItems.get(i));
                }
                return result;
            }
        }
        return tmpItems;
    }

    /**
     * Lists items with Browse = 1 under any parent. It excludes the same types as queryItemsSorted
     * plus type 1, in descending MyOrder.
     */
    public static List<Item> getBrowsableItems() {
        List<Item> tmpItems = new ArrayList<Item>();
        List<Item> items = EngineCore.itemDao
                .queryBuilder()
                .where(ItemDao.Properties.Browse.eq(1L),
                        ItemDao.Properties.Type.notEq("11"),
                        ItemDao.Properties.Type.notEq("18"),
                        ItemDao.Properties.Type.notEq("17"),
                        ItemDao.Properties.Type.notEq("15"),
                        ItemDao.Properties.Type.notEq("13"),
                        ItemDao.Properties.Type.notEq("14"),
                        ItemDao.Properties.Type.notEq(22),
                        ItemDao.Properties.Type.notEq(37),
                        ItemDao.Properties.Type.notEq(1),
                        ItemDao.Properties.Type.notEq(16),
                        ItemDao.Properties.Type.notEq(20)).orderDesc(ItemDao.Properties.MyOrder)
                .build().list();
        tmpItems = items;
        return tmpItems;
    }

    /**
     * Syncs the top-level items of the response under req first. It then reads the response's
     * "children", item_id and parent_id and recurses through syncNestedItems. The first level
     * always runs as not expanding, whatever isExpanding says. A missing key stops the sync after
     * the first level.
     */
    public static void syncItemsFromJson(EngineEvent req, String responseBody, String token, boolean isExpanding) {

        syncChildItems(req, responseBody, token, false);
        JSONObject json;
        String children;
        Long itemId;
        Long parentId;
        try {
            json = new JSONObject(responseBody);
            children = json.getString("children");
            itemId = json.getLong("item_id");
            parentId = json.getLong("parent_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        syncNestedItems(new EngineEvent(itemId, parentId), children, token,
                isExpanding);
    }

    /**
     * Syncs one level of children for req, then recurses into each child object's own "children"
     * text with that child's ids. Each level is synced as not expanding. Text that does not parse
     * as a JSON array ends that branch. A child missing item_id or children stops the loop for its
     * remaining siblings.
     */
    private static void syncNestedItems(EngineEvent req, String childrenJson, String thumbnailImageSize,
                                        boolean isExpanding) {
        syncChildItems(req, childrenJson, thumbnailImageSize, false);
        JSONArray items;
        try {
            items = new JSONArray(childrenJson);
            int itemsSize = items.length();
            for (int i = 0; i < itemsSize; i++) {
                JSONObject item = (JSONObject) items.opt(i);
                Long itemId = item.getLong("item_id");
                Long parentId = item.getLong("parent_id");
                syncNestedItems(new EngineEvent(itemId, parentId), item
                        .getString("children"), thumbnailImageSize, isExpanding);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the items in responseBody for the parent req.getItemId() through AppJsonParser. When
     * no items are parsed, nothing is written. The parsed items are inserted or merged into the
     * stored rows, and then the syncing flags are updated for the rows tagged with req's item id.
     */
    public static void syncChildItems(EngineEvent req, String responseBody, String token, boolean isExpanding) {
        Long parentId = req.getItemId();
        List<Item> newlyAddItems = AppJsonParser.parseItems(responseBody, parentId);
        if (newlyAddItems.size() != 0) {
            // For the root id, the first stored child under the root stands in as the parent.
            // Before anything is stored there, the first parsed item whose own parent is the root
            // is used.
            if (parentId == ApiConfig.userId) {
                List<Item> tmpItemList = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.ParentId.eq(parentId),
                                ItemDao.Properties.ParentId.eq(parentId))
                        .orderAsc(ItemDao.Properties.MyOrder).build().list();
                int size = tmpItemList.size();
                if (size <= 0) {
                    for (Item item : newlyAddItems) {
                        if (item.getParentId() == ApiConfig.userId) {
                            parentId = item.getItemId();
                            break;
                        }
                    }
                } else {
                    parentId = tmpItemList.get(0).getItemId();
                }
            }
            // target is the stored row of the parent itself, matched against req's parent when one
            // is given.
            Item target = findItem(parentId, req.getParentId());

            int totalNewItems = 0;

            for (Item item : newlyAddItems) {
                // The parsed copy of the parent row replaces the stored parent's fields, including
                // its child-changed date, but keeps the stored hoodTag. It is inserted if the
                // parent is not stored yet. All other items are inserted or merged one by one, and
                // each one is counted.
                if (item.getItemId().longValue() - parentId == 0
                        && (req.getParentId() == null || (req.getParentId() != null && (item
                        .getParentId().longValue() - req.getParentId() == 0)))) {
                    if (target != null) {
                        copyItemFields(target, item, true);
                    } else {
                        EngineCore.itemDao.insert(item);
                    }
                } else {
                    Item tmpItem = AppUtils.findItem(item.getItemId(), item
                            .getParentId());
                    if (tmpItem == null) {
                        EngineCore.itemDao.insert(item);
                    } else {
                        copyItemFields(tmpItem, item, false);
                    }
                    ++totalNewItems;
                }
            }
            // The count of non-parent items is recorded under the parent id only when req carries
            // a callback.
            if (req.getCallback() != null) {
                EngineCore.instance.mediaLoader.callbacks.put(parentId,
                        totalNewItems);
            }
            // An expanding pass only promotes toModify rows to completeModify and deletes nothing.
            if (isExpanding) {
                List<Item> items = EngineCore.itemDao.queryBuilder()
                        .where(ItemDao.Properties.HoodTag.eq(req.getItemId()),
                                ItemDao.Properties.Syncing.eq(Item.toModify))
                        .orderAsc(ItemDao.Properties.MyOrder).build().list();

                for (Item item : items) {
                    item.setSyncing(Item.completeModify);
                    EngineCore.itemDao.update(item);
                }
            } else {
                // A full pass first deletes rows still at completeModify and then promotes
                // toModify rows. A row therefore survives only if its syncing value was toModify
                // at this point. Errors in this cleanup are swallowed.
                try {
                    List<Item> items = EngineCore.itemDao.queryBuilder()
                            .where(ItemDao.Properties.HoodTag.eq(req.getItemId()),
                                    ItemDao.Properties.Syncing.eq(Item.completeModify))
                            .orderAsc(ItemDao.Properties.MyOrder).build().list();

                    for (Item item : items) {
                        EngineCore.itemDao.delete(item);
                    }
                    List<Item> modifiedItems = EngineCore.itemDao.queryBuilder()
                            .where(ItemDao.Properties.HoodTag.eq(req.getItemId()),
                                    ItemDao.Properties.Syncing.eq(Item.toModify))
                            .orderAsc(ItemDao.Properties.MyOrder).build().list();
                    for (Item item : modifiedItems) {
                        item.setSyncing(Item.completeModify);
                        EngineCore.itemDao.update(item);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Copies every synced column from the parsed item onto the stored row, then writes the row
     * back. With update true (the parent row), the stored hoodTag is kept and childChangedDate is
     * taken from the parsed item. With update false (a child row), hoodTag is taken and
     * childChangedDate is kept.
     */
    private static void copyItemFields(Item tmpItem, Item item, boolean update) {
        if (!update)
            tmpItem.setHoodTag(item.getHoodTag());
        tmpItem.setTapImg(item.getTapImg());
        tmpItem.setDesc_info(item.getDesc_info());
        tmpItem.setDesc_url(item.getDesc_url());
        tmpItem.setHood_type(item.getHood_type());
        tmpItem.setScreen_dpi(item.getScreen_dpi());
        tmpItem.setSyncing(item.getSyncing());
        tmpItem.setItemId(item.getItemId());
        tmpItem.setHideTitle(item.getHideTitle());
        tmpItem.setImage(item.getImage());
        tmpItem.setParentId(item.getParentId());
        tmpItem.setAppName(item.getAppName());
        tmpItem.setTitle(item.getTitle());
        tmpItem.setSubtitle(item.getSubtitle());
        tmpItem.setLatitude(item.getLatitude());
        tmpItem.setLongitude(item.getLongitude());
        tmpItem.setOptions(item.getOptions());
        tmpItem.setTime(item.getTime());
        tmpItem.setScreentitle(item.getScreentitle());
        tmpItem.setType(item.getType());
        tmpItem.setDescription(item.getDescription());
        tmpItem.setOrder(item.getOrder());
        tmpItem.setContent(item.getContent());
        tmpItem.setOption0(item.getOption0());
        tmpItem.setOption1(item.getOption1());
        tmpItem.setOption2(item.getOption2());
        tmpItem.setOption3(item.getOption3());
        tmpItem.setOption4(item.getOption4());
        tmpItem.setOption5(item.getOption5());
        tmpItem.setOption6(item.getOption6());
        tmpItem.setOption7(item.getOption7());
        tmpItem.setOption8(item.getOption8());
        tmpItem.setOption9(item.getOption9());
        if (update) {
            tmpItem.setChildChangedDate(item.getChildChangedDate());
        }
        tmpItem.setRating(item.getRating());
        tmpItem.setNext_access_level(item.getNext_access_level());
        tmpItem.setSocialUser(item.getSocialUser());
        tmpItem.setTouchSetItemType(item.getTouchSetItemType());
        tmpItem.setCategory(item.getCategory());
        tmpItem.setSpotLayout(item.getSpotLayout());
        EngineCore.itemDao.update(tmpItem);
    }

    /**
     * Returns the content of the UserMessage whose id is the event's message id, which is the key
     * the create methods above returned. Returns null when no such row exists.
     */
    public static String getMessageContent(EngineEvent req) {
        List<UserMessage> events = EngineCore.userMessageDao
                .queryBuilder()
                .where(UserMessageDao.Properties.Id.eq(req.getMessageId()),
                        UserMessageDao.Properties.Id.eq(req.getMessageId()))
                .build().list();
        if (events != null && events.size() > 0) {
            UserMessage message = events.get(0);
            return message.getContent();
        } else {
            return null;
        }
    }

    /**
     * Created on first call and then reused. Nothing synchronizes it.
     */
    public static B2Holder getB2Holder() {
        if (b2Holder == null) {
            b2Holder = new B2Holder();
        }
        return b2Holder;
    }

    /**
     * Created on first call and then reused, like getB2Holder.
     */
    public static ToolsHolder getToolsHolder() {
        if (toolsHolder == null) {
            toolsHolder = new ToolsHolder();
        }
        return toolsHolder;
    }

    /**
     * Reads the response entity as UTF-8 text, gunzipping it when Content-Encoding is exactly
     * "gzip". Returns null on any exception, including a null URL. For a 200 response to hostUrl
     * plus "/mob-user/signin", it first collects the session, connected and credential cookies
     * into "name=value;name=value", saves them as "aycookie" and hands them to
     * LoginAdapter.parseCookies.
     */
    public static String readResponseBody(String httpPostURI, HttpResponse httpResponse, DefaultHttpClient httpclient) {
        String result = null;
        try {
            HttpEntity entity = httpResponse.getEntity();
            if (httpPostURI.equals(ApiConfig.hostUrl + "/mob-user/signin")
                    && httpResponse.getStatusLine().getStatusCode() == 200) {
                List<Cookie> cookies = httpclient.getCookieStore().getCookies();
                StringBuffer sb = new StringBuffer();
                if (cookies.isEmpty()) {
                    Log.i("MousekeHeader", "NONE");
                } else {
                    for (int i = 0; i < cookies.size(); i++) {
                        String cookieName = cookies.get(i).getName();
                        if (cookieName.equals(LoginAdapter.sessionCookieName)) {
                            sb.append(cookieName
                                    + "="
                                    + cookies.get(i).getValue()
                                    + ";");
                        } else if (cookieName.equals(LoginAdapter.connectedCookieName)) {
                            sb.append(cookieName
                                    + "="
                                    + cookies.get(i).getValue()
                                    + ";");
                        } else if (cookieName.equals(LoginAdapter.credentialCookieName)) {
                            sb.append(cookieName
                                    + "="
                                    + cookies.get(i).getValue()
                                    + ";");
                        }
                    }
                }
                // Drops the trailing ';' so two cookies join as "a=1;b=2".
                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);
                EngineCore.prefs.edit().putString("aycookie", sb.toString())
                        .commit();
                LoginAdapter.parseCookies(sb.toString());
            }
            InputStream instream = entity.getContent();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    instream);
            // Calling reset right after mark leaves the stream at its start, so no bytes are
            // skipped before decoding.
            bufferedInputStream.mark(2);
            bufferedInputStream.reset();
            String contentEncodeVal;
            if (httpResponse.getFirstHeader("Content-Encoding") != null) {
                contentEncodeVal = httpResponse.getFirstHeader("Content-Encoding").getValue();
            } else {
                contentEncodeVal = null;
            }
            InputStream is;
            if (contentEncodeVal != null && contentEncodeVal.equals("gzip")) {
                is = new GZIPInputStream(bufferedInputStream);
            } else {
                is = bufferedInputStream;
            }
            InputStreamReader in = new InputStreamReader(is, "utf-8");
            char[] buf = new char[100];// 临时存放
            StringBuffer sb = new StringBuffer();

            int len = 0;
            // read returns -1 at the end of the stream, which ends the loop. Each pass appends
            // only the len characters actually read.
            while ((len = in.read(buf)) > 0) {
                sb.append(buf, 0, len);
            }
            result = sb.toString();
            DebugLog.print("", "url=>" + httpPostURI);
            DebugLog.print("", result);
            bufferedInputStream.close();
            in.close();
        } catch (Exception e) {
            Log.e("HttpTask", e.toString(), e);
        }
        return result;
    }

    /**
     * Derives screen-dependent ApiConfig sizes from the pixel size. Some sizes scale linearly with
     * height against 1280 px, and others go through scaleByScreen. Example: height 1920 gives
     * imageQuality 0.7*1920/1280 = 1.05, imageScale 1.5 and titleHeight 106. AppSettings copies
     * the results at the end.
     */
    public static void setupScreenLayout(int screenWidth, int screenHeight) {
        DebugLog.print("setupScreenLayout",
                "dm_width => " + screenWidth);
        DebugLog.print("setupScreenLayout",
                "dm_height => " + screenHeight);

        ApiConfig.imageQuality = 0.7f * screenHeight / 1280;
        ApiConfig.imageScale = (float) screenHeight / 1280;
        ApiConfig.listPageSize = (int) scaleByScreen(18, 15, 19);
        ApiConfig.compressQuality = (int) scaleByScreen(80, 0, 0);
        // Integer division: a height of 1920 gives 160.
        ApiConfig.defaultQuality = screenHeight / 12;
        ApiConfig.headingTextSize = scaleByScreen(46, 0, 0);
        ApiConfig.subtitleTextSize = scaleByScreen(18, 0, 0);
        ApiConfig.bodyTextSize = scaleByScreen(28, 0, 0);
        ApiConfig.captionTextSize = scaleByScreen(28, 0, 0);
        // Integer math: 1920*8/1280 = 12, and a height of 1280 gives 8.
        ApiConfig.smallTextSize = screenHeight * 8 / 1280;
        ApiConfig.titleTextSize = scaleByScreen(20, 0, 0);
        // Two less than listPageSize, for example 16 when listPageSize is 18 at unit scale.
        ApiConfig.iconPadding = ApiConfig.listPageSize
                - 2;

        ApiConfig.titleHeight = screenHeight / 18;
        // For 1920x1080 this builds "1920_1080", the key parseScreenSize looks up in each item's
        // screen_dpi JSON.
        ApiConfig.screenSizeKey = screenHeight + "" + "_"
                + screenWidth;
        // A third of the width that SpotliveTabBarRootActivity reports, not of the screenWidth
        // argument.
        ApiConfig.bottomBarHeight = SpotliveTabBarRootActivity.getScreenWidth() / 3;
        ApiConfig.screenWidth = screenWidth;
        AppSettings.copyScreenLayout();
    }

    // other names the callers use for the helpers above
    public static B2Holder getSettingsHolder() { return getB2Holder(); }
    public static B2Holder getSettingsStore() { return getB2Holder(); }
    public static B2Holder getSettingStore() { return getB2Holder(); }
    public static boolean isSelectedKey(String first, String second) { return matchesCurrentKey(first, second); }
    public static Item getItem(Long itemId, Long parentId) { return findItem(itemId, parentId); }
    public static Double roundToDecimals(Double value, int scale) { return roundToScale(value, scale); }
    public static String getRatingText(String rating) { return toRatingStep(rating); }
    public static String ratingToLabel(float rating) { return roundRating(rating); }
    public static float scaleSize(float value, float min, float max) { return scaleByScreen(value, min, max); }
    public static int getRotationAngle(Activity activity) { return getRotationDegrees(activity); }
    /**
     * timeStamp is ignored here too, as in createRequestParams.
     */
    public static ImageRequest buildImageRequest(String imageId, String type, String nativ, String size, String timeStamp) { return createRequestParams(imageId, type, nativ, size, timeStamp); }
    public static ImageRequest createMediaHelper(String imageId, String type, String nativ, String size, String timeStamp) { return createRequestParams(imageId, type, nativ, size, timeStamp); }
    /**
     * All these names return the image URL from buildItemImageUrl, so the cache key, callback key
     * and request URL are the same string.
     */
    public static String buildImageKey(Item item, String timestamp, ImageRequest request) { return buildItemImageUrl(item, timestamp, request); }
    public static String buildCallbackKey(Item item, String timestamp, ImageRequest request) { return buildItemImageUrl(item, timestamp, request); }
    public static String buildImageUrlWithTime(Item item, String timestamp, ImageRequest request) { return buildItemImageUrl(item, timestamp, request); }
    public static String buildTimestampedUrl(Item item, String timestamp, ImageRequest request) { return buildItemImageUrl(item, timestamp, request); }
    public static String buildTimeTag(Item item, String timestamp, ImageRequest request) { return buildItemImageUrl(item, timestamp, request); }
    public static String getImageCacheKey(Item item, String timestamp, ImageRequest request) { return buildItemImageUrl(item, timestamp, request); }

    /**
     * Shows a short toast. Toast.makeText needs a thread with a Looper, normally the UI thread.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The items directly under parentId, without those of the given type; unlike the queries
     * above, the root sentinel is not replaced by the app's root item.
     */
    public static List<Item> getItemsByLevel(long parentId, String excludedType) {
        return EngineCore.itemDao.queryBuilder()
                .where(ItemDao.Properties.ParentId.eq(parentId), ItemDao.Properties.Type.notEq(excludedType))
                .orderAsc(ItemDao.Properties.MyOrder).build().list();
    }
}
