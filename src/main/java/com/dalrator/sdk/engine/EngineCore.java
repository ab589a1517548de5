/*
 * Central static hub of the SDK that wires storage, app identity, location, requests and screen
 * modules together. The constructor creates the shared handlers and stores itself in `instance`.
 * The static `attach(Context)` opens the database and its DAOs. `initialize` then resolves the
 * language, app key, app id, device id and push token, and finishes by calling `startup`, which
 * replays stored user messages from the database and launches the config and style tasks. The
 * database must therefore be opened first, and `langUniKey` relies on an existing `instance`.
 * `createModule` and `createPage` turn numeric theme codes into module objects and stage
 * activities, while the timestamp map and the acquire/release counter keep small pieces of
 * process-wide state.
 */
package com.dalrator.sdk.engine;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.broker.MediaAsyncLoader;
import com.dalrator.sdk.engine.broker.SpotliveModelHandler;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.handler.AccountInfo;
import com.dalrator.sdk.handler.FormData;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.misc.AccountRegister;
import com.dalrator.sdk.misc.DeviceInfo;
import com.dalrator.sdk.misc.GpsAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.DaoMaster;
import com.dalrator.sdk.ormdb.entities.CoreData.DaoSession;
import com.dalrator.sdk.ormdb.entities.CoreData.FavoriteDao;
import com.dalrator.sdk.ormdb.entities.CoreData.FollowingDao;
import com.dalrator.sdk.ormdb.entities.CoreData.HistoryDao;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.ormdb.entities.CoreData.PushHistoryDao;
import com.dalrator.sdk.ormdb.entities.CoreData.RatingsDao;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessage;
import com.dalrator.sdk.ormdb.entities.CoreData.UserMessageDao;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSettingDao;
import com.dalrator.sdk.pay.AddressListModule;
import com.dalrator.sdk.pay.CheckOrderModule;
import com.dalrator.sdk.pay.EditAddressModule;
import com.dalrator.sdk.pay.ShopDetailSimpleModule;
import com.dalrator.sdk.pay.ShopDetailsModule;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.pay.ShoppingCartModule;
import com.dalrator.sdk.system.event.DalratorEventListener;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.PrefsHelper;
import com.dalrator.sdk.tools.dianping.DianpingModule;
import com.dalrator.sdk.tools.share.ui.EmailShareModule;
import com.dalrator.sdk.tools.share.ui.SmsShareModule;
import com.dalrator.sdk.tools.video.VideoModule;
import com.dalrator.sdk.ui.StageFactory;
import com.dalrator.sdk.ui.module.AboutModule;
import com.dalrator.sdk.ui.module.BrowseHistoryModule;
import com.dalrator.sdk.ui.module.CampusModule;
import com.dalrator.sdk.ui.module.CategoryModule;
import com.dalrator.sdk.ui.module.CollectionModule;
import com.dalrator.sdk.ui.module.CommentModule;
import com.dalrator.sdk.ui.module.ContactModule;
import com.dalrator.sdk.ui.module.CouponContactModule;
import com.dalrator.sdk.ui.module.CouponListModule;
import com.dalrator.sdk.ui.module.EventLocationModule;
import com.dalrator.sdk.ui.module.EventModule;
import com.dalrator.sdk.ui.module.ExplorerModule;
import com.dalrator.sdk.ui.module.FavoriteModule;
import com.dalrator.sdk.ui.module.FlyerModule;
import com.dalrator.sdk.ui.module.GoogleMapModule;
import com.dalrator.sdk.ui.module.HistoryModule;
import com.dalrator.sdk.ui.module.HistoryModule2;
import com.dalrator.sdk.ui.module.InquiryModule;
import com.dalrator.sdk.ui.module.ItemDetailModule;
import com.dalrator.sdk.ui.module.ItemListModule;
import com.dalrator.sdk.ui.module.ItemListModule2;
import com.dalrator.sdk.ui.module.LoginModule;
import com.dalrator.sdk.ui.module.MacroListModule;
import com.dalrator.sdk.ui.module.MapDetailsModule;
import com.dalrator.sdk.ui.module.MessageModule;
import com.dalrator.sdk.ui.module.MosaicModule;
import com.dalrator.sdk.ui.module.MultiItemListModule;
import com.dalrator.sdk.ui.module.OrderCenterModule;
import com.dalrator.sdk.ui.module.OrderListModule;
import com.dalrator.sdk.ui.module.PersonalInfoModule;
import com.dalrator.sdk.ui.module.ProductGridModule;
import com.dalrator.sdk.ui.module.PushHistoryModule;
import com.dalrator.sdk.ui.module.QrCodeModule;
import com.dalrator.sdk.ui.module.RailwayModule;
import com.dalrator.sdk.ui.module.RefreshListModule;
import com.dalrator.sdk.ui.module.ReportModule;
import com.dalrator.sdk.ui.module.ScannedCodeModule;
import com.dalrator.sdk.ui.module.SearchModule;
import com.dalrator.sdk.ui.module.ShakeModule;
import com.dalrator.sdk.ui.module.SlideGalleryModule;
import com.dalrator.sdk.ui.module.SolarModule;
import com.dalrator.sdk.ui.module.SpotliveContactModule;
import com.dalrator.sdk.ui.module.SpotliveWeatherModule2;
import com.dalrator.sdk.ui.module.SpotliveWebpageModule;
import com.dalrator.sdk.ui.module.StreamlineModule;
import com.dalrator.sdk.ui.module.SwitchAppModule;
import com.dalrator.sdk.ui.module.TelLoginStepOneModule;
import com.dalrator.sdk.ui.module.TelLoginStepTwoModule;
import com.dalrator.sdk.ui.module.TermsOfUseModule;
import com.dalrator.sdk.ui.module.ThemeBigtripModule;
import com.dalrator.sdk.ui.module.WaterfallFavoriteModule;
import com.dalrator.sdk.ui.module.WebPageModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.bigtrip.BigTripModule;
import com.dalrator.sdk.ui.module.business.BusinessHomeModule;
import com.dalrator.sdk.ui.module.business.BusinessListModule;
import com.dalrator.sdk.ui.module.business.CarChooserModule;
import com.dalrator.sdk.ui.module.business.LabelModule;
import com.dalrator.sdk.ui.module.business.SubsidyShopModule;
import com.dalrator.sdk.ui.module.business.TestResultModule;
import com.dalrator.sdk.ui.module.business.WaterfallModule;
import com.dalrator.sdk.ui.module.business.YearChooserModule;
import com.dalrator.sdk.ui.module.business2.BusinessDetailsModule;
import com.dalrator.sdk.ui.module.checkout.OrderModule;
import com.dalrator.sdk.ui.module.checkout.ShopDetailsSimpleModule;
import com.dalrator.sdk.ui.module.checkout.TopUpModule;
import com.dalrator.sdk.ui.module.contacts.InvitationModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.module.fastorder.FastOrderModule;
import com.dalrator.sdk.ui.module.homewatch.StatusListener;
import com.dalrator.sdk.ui.module.itemlist.TouchSetListModule;
import com.dalrator.sdk.ui.module.login.RegistrationModule;
import com.dalrator.sdk.ui.module.suyun.DriverAuditModule;
import com.dalrator.sdk.ui.module.suyun.MapModule;
import com.dalrator.sdk.ui.module.suyun.OrderAllocationModule;
import com.dalrator.sdk.ui.module.suyun.OrderConfirmModule;
import com.dalrator.sdk.ui.module.suyun.OrderDetailsModule;
import com.dalrator.sdk.ui.module.suyun.OrderDetailsModule2;
import com.dalrator.sdk.ui.module.suyun.OrderFormModule;
import com.dalrator.sdk.ui.module.suyun.OrderTrackModule;
import com.dalrator.sdk.ui.module.suyun.RouteDetailsModule;
import com.dalrator.sdk.ui.module.suyun.RouteEditModule;
import com.dalrator.sdk.ui.module.task.ConfigLoadTask;
import com.dalrator.sdk.ui.module.task.HostCheckTask;
import com.dalrator.sdk.ui.module.task.UpdateHtmlStyleTask;
import com.dalrator.sdk.ui.module.uploadinfo.UploadInfoModule;
import com.dalrator.sdk.ui.module.userinfo.UserCenterModule;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule2;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule3;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule4;
import com.dalrator.sdk.ui.module.edit.EditUserInfoModule;
import com.dalrator.sdk.ui.module.edit.OrganizationEditModule;
import com.dalrator.sdk.ui.module.audit.AuditInfoModule;
import com.dalrator.sdk.ui.module.waterfall.CategoryWaterfallModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.ayshare.AyShareActivity;
import com.dalrator.sdk.ui.stage.callback.StageMarker;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 引擎核心
 */
public class EngineCore {

    /**
     * Shared request handler used by `sendRequest`, `enqueue` and `destroy`. Every constructor
     * call replaces it with a new handler built on the application context.
     */
    public static SpotliveModelHandler modelHandler;
    // the model handler under the name VideoModule uses
    public static SpotliveModelHandler itemManager;
    /**
     * Assigned in the constructor and null until then. `cancelNotification` wraps its use in a
     * try/catch, but `destroy` calls `cancelAll` on it directly.
     */
    public static NotificationManager notificationManager;

    public static List pendingList;

    /**
     * Raw map from a uid string to the `Long` millisecond stamp stored by `recordTime`. `isRecent`
     * casts values back to `Long`, so only `Long` values should be put here.
     */
    public static Map timestamps;
    /**
     * Activity factory used by `createPage`. It stays null until `setStage` runs, and `createPage`
     * calls `setStage` first so it is never null when used.
     */
    public StageFactory stage;
    /**
     * Opened once under the name "next_ui" with mode 0, which is the private mode. Later
     * constructor calls keep the existing instance.
     */
    public static SharedPreferences prefs;

    /**
     * Stays "" unless `defaultState` is 1 and registration succeeds. `initialize` calls `equals`
     * on it, so it is kept non-null.
     */
    public static String gcmRegId = "";
    /**
     * App key resolved by `loadUniKey`. `createModule` compares it against fixed key strings to
     * choose module variants.
     */
    public static String uniKey = "";
    public static String appId = "";
    /**
     * Holds the hex-encoded "<package suffix>-<id>" string once `loadDeviceId` has run.
     */
    public static String deviceId = "";

    /**
     * Reference count kept by `acquire` and `release`. It is reset to 0 whenever `release` takes
     * it to zero or below.
     */
    private static int activeCount = 0;
    /**
     * Becomes true on the first `acquire`. Until then `release` does nothing, so an unmatched
     * `release` cannot push the count below zero.
     */
    private static boolean counting = false;

    /**
     * Stamps the uid with the current time. The map is created lazily so this works before any
     * `EngineCore` exists, and a second call for the same uid overwrites the earlier stamp.
     */
    public static void recordTime(String uid) {
        Long now = System.currentTimeMillis();
        if (timestamps == null) {
            timestamps = new HashMap();
        }
        timestamps.put(uid, now);
    }

    /**
     * Requires `timestamps` to exist, which means a prior `recordTime` or constructor call,
     * because this method does not create the map. Unknown uids are ignored.
     */
    public static void clearTime(String uid) {
        if (timestamps.keySet().contains(uid)) {
            timestamps.remove(uid);
        }
    }

    /**
     * Reports whether the uid was stamped less than 60 s ago. Stamped at 1,000,000 ms and checked
     * at 1,059,999, the diff is 59,999 and the result is true. At 1,060,000 the diff reaches
     * 60,000, the stamp is removed and false is returned, and later checks stay false until
     * `recordTime` runs again. Any exception, such as a null map, also yields false.
     */
    public static boolean isRecent(String uid) {
        try {
            if (timestamps.keySet().contains(uid)) {
                Long integer = 0L;
                Long diff = 0L;
                integer = (Long) timestamps.get(uid);
                diff = System.currentTimeMillis() - integer;
                int timeOut = 60000;// 过期时间60s
                if ((int) (diff.longValue()) >= timeOut) {
                    clearTime(uid);
                    return false;
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Account info collected and registered by `initHandler`. It stays null until that method
     * runs.
     */
    public static AccountInfo handlerCache;
    /**
     * Context passed to the constructor. The static `langUniKey` reaches it through `instance`.
     */
    private Context context;
    public MediaAsyncLoader mediaLoader;
    /**
     * GPS adapter behind `attach(Activity)`, `releaseStage`, `getPushHandler` and `startSdk`.
     */
    private GpsAdapter sdkCore;

    /**
     * Opens the share screen for one item. The item id and its parent channel id travel as the
     * extras "share_itemId" and "share_parentId".
     */
    public static void shareItem(Context context, String vieId, String channelId) {
        Intent intent = new Intent(context, AyShareActivity.class);
        intent.putExtra("share_itemId", vieId);
        intent.putExtra("share_parentId", channelId);
        context.startActivity(intent);
    }

    /**
     * Stores `this` as `instance` before anything else, so static helpers such as `langUniKey` can
     * reach this object's context. `prefs` and `timestamps` survive repeated construction; the
     * other static handlers are replaced each time.
     */
    public EngineCore(Context context) {
        instance = this;
        this.context = context;
        if (prefs == null) {
            prefs = context.getSharedPreferences("next_ui", 0);
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (timestamps == null) {
            timestamps = new HashMap();
        }
        // The loader and handler are built on the application context rather than the passed
        // context.
        mediaLoader = new MediaAsyncLoader(context.getApplicationContext());
        modelHandler = new SpotliveModelHandler(context.getApplicationContext());
        // `itemManager` is the same object as `modelHandler`, not a second handler.
        itemManager = modelHandler;
        sdkCore = new GpsAdapter();
    }

    /**
     * The most recently constructed `EngineCore`. `initialize` ends by calling `startup` through
     * it, and `langUniKey` reads its context.
     */
    public static EngineCore instance;

    /**
     * Database objects below stay null until `initDatabase` runs. The DAOs are public statics used
     * throughout, for example `userMessageDao` in `processMessages`.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static SQLiteDatabase database;
    public static ItemDao itemDao;
    public static UserMessageDao userMessageDao;
    public static VarSettingDao varSettingDao;
    public static FavoriteDao favoriteDao;
    public static HistoryDao historyDao;
    public static RatingsDao ratingsDao;
    public static PushHistoryDao pushHistoryDao;
    public static FollowingDao followingDao;

    /**
     * Opens "spotlive.db" for writing and takes every DAO from one session. `itemDao` comes from
     * `getNoteDao` and `favoriteDao` from `getCollectionDao`. Calling this again replaces all the
     * fields with a new session.
     */
    public static void initDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "spotlive.db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        itemDao = daoSession.getNoteDao();
        userMessageDao = daoSession.getUserMessageDao();
        varSettingDao = daoSession.getVarSettingDao();
        favoriteDao = daoSession.getCollectionDao();
        historyDao = daoSession.getHistoryDao();
        ratingsDao = daoSession.getRatingsDao();
        pushHistoryDao = daoSession.getPushHistoryDao();
        followingDao = daoSession.getFollowingDao();
    }

    /**
     * The first call, taking the count from 0 to 1, calls `clearNotice(0)` and starts counting.
     * Later calls only increment.
     */
    public static void acquire() {
        activeCount++;
        if (activeCount == 1) {
            clearNotice(0);
            counting = true;
        }
    }

    /**
     * Decrements only once counting has started. For example, acquire, acquire, release leaves a
     * count of 1 and the notification stays; one more release reaches 0, resets the state and
     * cancels notification 0.
     */
    public static void release() {
        if (!counting) return;
        activeCount--;
        if (activeCount <= 0) {
            activeCount = 0;
            counting = false;
            cancelNotification(0);
        }
    }

    private static void clearNotice(int noticeID) {
    }

    /**
     * Catches every exception, so a null `notificationManager` before any construction only prints
     * a stack trace.
     */
    private static void cancelNotification(int noticeID) {
        try {
            notificationManager.cancel(noticeID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored "appid_name" setting. A multi-language app treats a missing value or one of
     * the three placeholder ids as "derive from the current language" and does not save the
     * result, so the id follows language changes. A single-language app saves "APP_ID_DEFAULT"
     * when nothing is stored and otherwise keeps the stored value.
     */
    private void loadAppId() {
        VarSetting v = AppUtils.getSettingsHolder().getSetting("appid_name",
                "appid_domain");
        if (AppIdentity.isMultiLanguageApp()) {
            if (v != null) {
                appId = v.getValue();
                if (appId.equals("APP_ID_FR")
                        || appId.equals("APP_ID_EN")
                        || appId.equals("APP_ID_DEFAULT")) {
                    appId = defaultAppId();
                }
            } else {
                appId = defaultAppId();
            }
        } else {
            if (v == null) {
                AppUtils.getSettingsHolder().saveSetting("appid_name", "APP_ID_DEFAULT",
                        "appid_domain");
                appId = "APP_ID_DEFAULT";
            } else {
                appId = v.getValue();
            }
        }
    }

    /**
     * Maps "fr" to APP_ID_FR, "en" to APP_ID_EN and any other language to APP_ID_DEFAULT.
     * `currentLanguage` must be set beforehand, which `initialize` does.
     */
    private static String defaultAppId() {
        String defAppId = "APP_ID_DEFAULT";
        if (AppSettings.currentLanguage.equals("fr"))
            defAppId = "APP_ID_FR";
        else if (AppSettings.currentLanguage.equals("en"))
            defAppId = "APP_ID_EN";
        return defAppId;
    }

    /**
     * Needs `instance` to exist because it initialises `PrefsHelper` with `instance.context`. The
     * stored "lastLangKey" defaults to "", so the first run also counts as a language change and
     * clears all data. For example, a stored "fr" with a current "en" clears the data, saves "en"
     * and returns "UNI_KEY_EN".
     */
    private static String langUniKey() {
        PrefsHelper.init(instance.context);
        String langKey = "lastLangKey";
        String lastLangKey = PrefsHelper.loadValue(langKey, "");
        boolean changeLang = lastLangKey == null || !lastLangKey.equals(AppSettings.currentLanguage);
        if (changeLang) {//如果跟上次登陆时使用的语言不同，就需要清除之前的所有用户数据
            AppUtils.clearAllData();
        }
        PrefsHelper.saveValue(langKey, AppSettings.currentLanguage);
        // This local shadows the static `uniKey`; the caller assigns the returned value to the
        // field.
        String uniKey = "UNI_KEY_DEFAULT";
        if (AppSettings.currentLanguage.equals("fr"))
            uniKey = "UNI_KEY_FR";
        else if (AppSettings.currentLanguage.equals("en"))
            uniKey = "UNI_KEY_EN";
        return uniKey;
    }

    /**
     * Follows the same pattern as `loadAppId`, using the "uni_key" setting. Multi-language apps
     * recompute placeholder or missing keys from the language without saving them, and
     * single-language apps persist "UNI_KEY_DEFAULT" on first use. It ends by calling `loadAppId`,
     * so the key and the id are always resolved together, key first.
     */
    private void loadUniKey() {
        VarSetting v = AppUtils.getSettingsHolder().getSetting("uni_key",
                "dalrator");
        if (AppIdentity.isMultiLanguageApp()) {
            if (v != null) {
                uniKey = v.getValue();
                if (uniKey.equals("UNI_KEY_FR")
                        || uniKey.equals("UNI_KEY_EN")
                        || uniKey.equals("UNI_KEY_DEFAULT")) {
                    uniKey = langUniKey();
                }
            } else {
                uniKey = langUniKey();
            }
        } else {
            if (v == null) {
                // new一个默认的uniKey
                AppUtils.getSettingsHolder().saveSetting("uni_key", "UNI_KEY_DEFAULT",
                        "dalrator");
                uniKey = "UNI_KEY_DEFAULT";
            } else {
                uniKey = v.getValue();
            }
        }
        loadAppId();
    }

    /**
     * Uses the telephony device id and falls back to ANDROID_ID when that is null or empty. The id
     * is prefixed with the package name minus "com.dalrator.", which gives
     * "apps.lehongyangche-<id>", and the whole string is hex-encoded.
     */
    private void loadDeviceId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.equals(""))
            deviceId = androidId;
        String pack = "com.dalrator.apps.lehongyangche";
        String upperId = stripPrefix(pack) + "-" + deviceId;
        // The hex string replaces the raw id in the static field, so only the encoded form is
        // kept.
        String hexId = AppUtils.toHexString(upperId);
        deviceId = hexId;
    }

    // drops the leading "com.dalrator." (13 characters)
    private String stripPrefix(String pack) {
        // Given the fixed package string passed in here, the length is always above 13, so the
        // substring cannot fail.
        String name = pack.substring(13, pack.length());
        return name;
    }

    /**
     * The language is set from the device locale before `loadUniKey` because key selection depends
     * on it. `c` is cast to `Activity` when screen metrics are still unmeasured, so the first call
     * must pass an activity. `startup` is reached last, after the base URL is set.
     */
    public void initialize(Context c) {
        ShoppingCart.getInstance(c);
        HostCheckTask.resetLastSaveTime(c);
        AppSettings.setLanguage(Locale.getDefault().getLanguage());
        loadUniKey();
        // The first `initApp` may fail when the app-name resource id is not yet indexed. The catch
        // indexes the app's R class and retries once; a second failure is not caught and
        // propagates.
        try {
            AppUtils.getToolsHolder().initApp(AppSettings.appKeyPrefix + uniKey,
                    c.getResources().getString(ResourceIndex.lookupId("R.string." + "lehongyangche" + "_app_name")), uniKey, appId, "0");
        } catch (Exception e) {
            ResourceIndex.indexResources("com.dalrator.apps."
                    + "lehongyangche" + ".R");
            AppUtils.getToolsHolder().initApp(AppSettings.appKeyPrefix + uniKey,
                    c.getResources().getString(ResourceIndex.lookupId("R.string." + "lehongyangche" + "_app_name")), uniKey, appId, "0");
        }
        // Screen metrics are measured only once per process and handed to `AppUtils` to lay out
        // screens. Later calls skip this block.
        if (SpotliveTabBarRootActivity.displayMetrics == null) {
            SpotliveTabBarRootActivity.displayMetrics = new DisplayMetrics();
            Activity activity = (Activity) c;
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(SpotliveTabBarRootActivity.displayMetrics);
            AppUtils.setupScreenLayout(
                    SpotliveTabBarRootActivity.displayMetrics.widthPixels,
                    SpotliveTabBarRootActivity.displayMetrics.heightPixels);
        }
        FavoriteManager.loadUserName();
        loadDeviceId();
        // The push registration id is fetched only when `defaultState` is 1. A failure is logged
        // and `gcmRegId` keeps its previous value.
        if (AppSettings.defaultState == 1) {
            try {
                gcmRegId = DeviceInfo.getRegistrationId(context);
            } catch (Exception e) {
                DebugLog.log("GCM", "异常:" + e.getMessage());
            }
        }
        AppSettings.initVersion();
        // `loadSetting` runs before the new token is saved below. On a run that obtains a new id,
        // `AppSettings.pushToken` therefore holds the previously stored token.
        loadSetting();
        if (!gcmRegId.equals("")) {
            AppUtils.getSettingsHolder().saveSetting(AppSettings.pushTokenKey, gcmRegId, AppSettings.pushTokenDomain);
        }
        // startup's first requests need the server URLs: apply the stored server host now
        AppUtils.setBaseUrl(HostCheckTask.getServerHost(c));
        instance.startup();
    }

    /**
     * Copies the stored push token into `AppSettings.pushToken`, or "" when none is stored, so the
     * field is never left null by this method.
     */
    public static void loadSetting() {
        VarSetting v = AppUtils.getSettingsHolder().getSetting(AppSettings.pushTokenKey,
                AppSettings.pushTokenDomain);
        if (v != null) {
            AppSettings.pushToken = v.getValue();
        } else {
            AppSettings.pushToken = "";
        }
    }

    /**
     * Collects account info from the context, keeps it in `handlerCache` and registers it.
     * `initialize` does not call this, so callers must invoke it separately.
     */
    public void initHandler() {
        handlerCache = AccountRegister.collectAccountInfo(context);
        AccountRegister.register(context, handlerCache);
    }

    /**
     * Strict mode is enabled first so the synchronous database reads in `processMessages` on this
     * thread are already checked in debug builds. Config loading and the style update then run as
     * background tasks.
     */
    public void startup() {
        enableStrictMode();
        processMessages();
        new ConfigLoadTask(context).execute(new String[]{AppSettings.configAddress});
        new UpdateHtmlStyleTask("layout", 0, 2,
                context).execute(new String[0]);
    }

    /**
     * Replays stored user messages. Operation "1" or "2" becomes an `EngineEvent` of that kind
     * passed to `AppUtils.removeMessage`, operations "5" and "6" are deleted directly by id, and
     * any other operation is left in the table. For example, rows (id 7, op "1") and (id 8, op
     * "5") produce removeMessage(event 7, kind 1) and deleteByKey(8).
     */
    private void processMessages() {
        List messages = userMessageDao.loadAll();
        if (messages.size() > 0) {
            EngineEvent emsg = null;
            for (int i = 0; i < messages.size(); i++) {
                // Resetting the event on each pass keeps a previous message's event from being
                // sent again for a "5", "6" or unknown operation.
                emsg = null;
                String op = ((UserMessage) messages.get(i)).getOperation();
                Long id = ((UserMessage) messages.get(i)).getId();
                DebugLog.log("Spotlive_Message", "operation:" + op);
                DebugLog.log("Spotlive_Message","content:" + ((UserMessage) messages.get(i)).getContent());
                if (op.equals("1")) {
                    DebugLog.log("Spotlive_Message", "留言数据");
                    emsg = new EngineEvent(id, null, 1);
                } else if (op.equals("2")) {
                    DebugLog.log("Spotlive_Message", "注册数据");
                    emsg = new EngineEvent(id, null, 2);
                } else if (op.equals("5") || op.equals("6")) {
                    userMessageDao.deleteByKey(id);
                }
                if (emsg != null)
                    AppUtils.removeMessage(emsg);
            }
        }
    }

    /**
     * Detaches the media loader's listener and re-initialises the model handler with this context.
     * `destroy` calls it after clearing that handler's listeners.
     */
    private void reloadMedia() {
        mediaLoader.unsetupListener();
        modelHandler.init(context);
    }

    /**
     * Tears down the engine in order: the media loader's timer and cache, all notifications,
     * handler listeners, timestamps, handler reinitialisation, global event listeners and host
     * polling. Only the GCM shutdown is wrapped in a try/catch.
     */
    public void destroy() {
        com.igexin.sdk.c.a().b(context);
        mediaLoader.cancelTimer();
        mediaLoader.clear();
        notificationManager.cancelAll();
        modelHandler.clearListeners();
        timestamps.clear();
        reloadMedia();
        DalratorEventListener.clearAll();
        HostCheckTask.stopPolling();
        try {
            GCMRegistrar.onDestroy(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null listener means nothing is sent. Otherwise the listener's `onShow` runs before the
     * event is registered and synced through the model handler.
     */
    public void sendRequest(EngineEvent event, StatusListener stateListener) {
        if (stateListener == null)
            return;
        stateListener.onShow();
        modelHandler.registerAndSync(event, stateListener);
    }

    /**
     * Queues the event on the model handler without any status listener.
     */
    public void enqueue(EngineEvent event) {
        modelHandler.syncRequest(event);
    }

    /**
     * Builds a stage marker only to read its class. Mode 7 yields the video-only activity class
     * and any other value the general UI activity class.
     */
    public Class getPageClass(int theme) {
        return createPage(theme).getClass();
    }

    /**
     * Calls `setStage` with the current factory so a missing one is created first. Mode 7 selects
     * the video-only activity and every other mode the general UI view activity.
     */
    public StageMarker createPage(int mode) {
        setStage(stage);
        StageMarker act = null;
        switch (mode) {
            case 7:
                act = stage.getOnlyForVideoActivity();
                break;
            default:
                act = stage.getUIViewActivity();
        }
        return act;
    }

    /**
     * A null argument is replaced by a new `StageFactory`, so after this call `stage` is never
     * null.
     */
    public void setStage(StageFactory stage) {
        if (stage == null)
            stage = new StageFactory();
        this.stage = stage;
    }

    /**
     * Maps a theme code to a new module instance. Some codes refine the choice using `spotLayout`,
     * `aid`, `uniKey` or `AppIdentity` flags. Every branch assigns a module, and unknown codes
     * fall back to `ExplorerModule`, so the result is never null.
     */
    public SpotliveModule createModule(int theme, String spotLayout, Long aid,
                                       Context c) {
        DebugLog.log("SpotliveEngineTheme", "spotLayout:" + aid);
        DebugLog.log("SpotliveEngineTheme", "theme:" + spotLayout);
        DebugLog.log("SpotliveEngineTheme", "type:" + theme);
        SpotliveModule module = null;
        switch (theme) {
            case 1: {
                // The sub-layout defaults to 2. A null or non-numeric `spotLayout` therefore gives
                // `ExplorerModule`: "4" builds `MultiItemListModule`, while "abc" and an unlisted
                // "10" both end in `ExplorerModule`.
                long theTheme = 2L;
                if (spotLayout != null) {
                    try {
                        theTheme = Long.parseLong(spotLayout);
                    } catch (Exception ex) {

                    }
                }
                if (theTheme == 2L) {
                    module = new ExplorerModule(c);
                } else if (theTheme == 4L) {
                    module = new MultiItemListModule(c);
                } else if (theTheme == 1L) {
                    // Sub-layout 1 builds the shopping cart only for app key "UNI_KEY_1"; any
                    // other key gets `SolarModule`.
                    if (uniKey.equals("UNI_KEY_1")) {
                        module = new ShoppingCartModule(c);
                    } else {
                        module = new SolarModule(c);
                    }
                } else if (theTheme == 6L) {
                    module = new StreamlineModule(c);
                } else if (theTheme == 5L) {
                    module = new MosaicModule(c);
                } else if (theTheme == 7L) {
                    module = new RailwayModule(c);
                } else if (theTheme == 3L) {
                    if (AppIdentity.isStagingApp()) {
                        module = new ShoppingCartModule(c);
                    } else {
                        module = new ItemListModule2(c);
                    }
                } else if (theTheme == 8L) {
                    // This is the label package's `LabelModule`; code 202 builds the business
                    // package's class of the same simple name.
                    module = new com.dalrator.sdk.ui.module.label.LabelModule(c);
                } else if (theTheme == 9L) {
                    module = new CategoryModule(c);
                } else if (theTheme == 11L) {
                    module = new ProductGridModule(c);
                } else if (theTheme == 12L) {
                    module = new SlideGalleryModule(c);
                } else if (theTheme == 13L) {
                    module = new ThemeBigtripModule(c);
                } else if (theTheme == 14L) {
                    module = new TouchSetListModule(c);
                } else if (theTheme == 15L) {
                    // Sub-layout 15 depends on the demo-app flag: demo apps get `CarChooserModule`
                    // and others `FastOrderModule`.
                    if (AppIdentity.isDemoApp()) {
                        module = new CarChooserModule(c);
                    } else {
                        module = new FastOrderModule(c);
                    }
                } else if (theTheme == 16L) {
                    module = new com.dalrator.sdk.ui.module.waterfall.WaterfallModule(c);
                } else {
                    module = new ExplorerModule(c);
                }
                break;
            }
            case 2:
                module = new SpotliveWebpageModule(c);
                break;
            case 3:
                module = new SpotliveContactModule(c);
                break;
            case 4:
                module = new ContactModule(c);
                break;
            case 6:
                module = new CategoryWaterfallModule(c);
                break;
            case 7:
                module = new VideoModule(c);
                break;
            case 8:
                module = new SpotliveWeatherModule2(c);
                break;
            case 9:
                module = new GoogleMapModule(c);
                break;
            case 10:
                // `aid` is unboxed here, so theme 10 needs a non-null `aid`. Only 2 selects
                // `AuditInfoModule`; every other value gives `MessageModule`.
                if (aid.longValue() == 1L) {
                    module = new MessageModule(c);
                } else if (aid.longValue() == 2L) {
                    module = new AuditInfoModule(c);
                } else {
                    module = new MessageModule(c);
                }
                break;
            case 12:
                module = new FlyerModule(c);
                break;
            case 16:
                module = new ShakeModule(c);
                break;
            case 21:
                if (AppIdentity.isTestApp()) {
                    module = new OrderAllocationModule(c);
                } else {
                    module = new QrCodeModule(c);
                }
                break;
            case 22:
                module = new SwitchAppModule(c);
                break;
            case 23:
                module = new CampusModule(c);
                break;
            case 24:
                // Sets the static board type before building the module. Codes 24 and 100000018
                // share `DazibaoModule` and differ only in this value, "forum" versus "dazibao".
                FormData.boardType = "forum";
                module = new DazibaoModule(c);
                break;
            case 25:
                // `aid` values 1, 2 and 3 choose the module directly. For any other `aid`, the app
                // key decides below: UNI_KEY_2 gives `UserCenterModule`, UNI_KEY_DEFAULT gives
                // `UserInfoModule2`, UNI_KEY_3 gives `UserInfoModule4`, and any other key ends in
                // `UserCenterModule` because the two package strings compared differ. A null `aid`
                // fails on unboxing.
                if (aid.longValue() == 2L) {
                    module = new UserCenterModule(c);
                } else if (aid.longValue() == 1L) {
                    module = new UserInfoModule(c);
                } else if (aid.longValue() == 3L) {
                    module = new UserInfoModule4(c);
                } else {
                    // no layout given: the app key picks the variant below
                }

                if (module != null) {
                } else if (uniKey.equals("UNI_KEY_2")) {
                    module = new UserCenterModule(c);
                } else if (uniKey.equals("UNI_KEY_DEFAULT")) {
                    module = new UserInfoModule2(c);
                } else if (uniKey.equals("UNI_KEY_3")) {
                    module = new UserInfoModule4(c);
                } else {
                    if ("com.dalrator.apps.lehongyangche".equals("com.dalrator.apps.guojiaxincailiao")) {
                        module = new UserInfoModule3(c);
                    } else {
                        module = new UserCenterModule(c);
                    }
                }

                break;
            case 26:
                module = new InquiryModule(c);
                break;
            case 27:
                // The shop details screen varies by app key: UNI_KEY_4 gets the checkout package's
                // simple module, UNI_KEY_2 the full pay module, and any other key the pay
                // package's simple module.
                if (uniKey.equals("UNI_KEY_4")) {
                    module = new ShopDetailsSimpleModule(c);
                } else if (uniKey.equals("UNI_KEY_2")) {
                    module = new ShopDetailsModule(c);
                } else {
                    module = new ShopDetailSimpleModule(c);
                }
                break;
            case 28:
                module = new CouponListModule(c);
                break;
            case 31:
                module = new CouponContactModule(c);
                break;
            case 200:
                module = new WaterfallModule(c);
                break;
            case 201:
                // Fully qualified because the business package has its own
                // `ShopDetailSimpleModule`, distinct from the imported pay-package class used for
                // code 27.
                module = new com.dalrator.sdk.ui.module.business.ShopDetailSimpleModule(c);
                break;
            case 202:
                module = new LabelModule(c);
                break;
            case 100000007:
                module = new PersonalInfoModule(c);
                break;
            case 100000009:
                module = new CollectionModule(c);
                break;
            case 100000010:
                module = new LoginModule(c);
                break;
            case 100000011:
                module = new ItemListModule(c);
                break;
            case 100000012:
                module = new EventModule(c);
                break;
            case 100000013:
                module = new ItemDetailModule(c);
                break;
            case 100000014:
                module = new SearchModule(c);
                break;
            case 100000015:
                module = new TelLoginStepOneModule(c);
                break;
            case 100000016:
                module = new TelLoginStepTwoModule(c);
                break;
            case 100000018:
                FormData.boardType = "dazibao";
                module = new DazibaoModule(c);
                break;
            case 100000019:
                module = new CommentModule(c);
                break;
            case 100000020:
                module = new SmsShareModule(c);
                break;
            case 100000021:
                module = new EmailShareModule(c);
                break;
            case 100000022:
                module = new BrowseHistoryModule(c);
                break;
            case 100000023:
                module = new ReportModule(c);
                break;
            case 100000024:
                module = new RefreshListModule(c);
                break;
            case 100000025:
                module = new WebPageModule(c);
                break;
            case 100000026:
                module = new HistoryModule(c);
                break;
            case 100000027:
                module = new DianpingModule(c);
                break;
            case 100000028:
                module = new com.dalrator.sdk.ui.module.label.LabelModule(c);
                break;
            case 100000029:
                module = new TermsOfUseModule(c);
                break;
            case 100000030:
                module = new HistoryModule2(c);
                break;
            case 100000031:
                module = new ScannedCodeModule(c);
                break;
            case 100000032:
                module = new EditUserInfoModule(c);
                break;
            case 100000033:
                module = new EventLocationModule(c);
                break;
            case 100000035:
                module = new ShoppingCartModule(c);
                break;
            case 100000036:
                // Order checking varies by app key: UNI_KEY_4 uses the checkout package's
                // `CheckOrderModule`, UNI_KEY_DEFAULT uses the business package's
                // `OrderConfirmModule`, and any other key uses the imported pay-package
                // `CheckOrderModule`.
                if (uniKey.equals("UNI_KEY_4")) {
                    module = new com.dalrator.sdk.ui.module.checkout.CheckOrderModule(c);
                } else if (uniKey.equals("UNI_KEY_DEFAULT")) {
                    module = new com.dalrator.sdk.ui.module.business.OrderConfirmModule(c);
                } else {
                    module = new CheckOrderModule(c);
                }
                break;
            case 100000037:
                module = new AddressListModule(c);
                break;
            case 100000039:
                module = new PushHistoryModule(c);
                break;
            case 100000040:
                module = new FavoriteModule(c);
                break;
            case 100000041:
                // App key UNI_KEY_4 gets the checkout `OrderModule`; every other key gets
                // `OrderListModule`.
                if (uniKey.equals("UNI_KEY_4")) {
                    module = new OrderModule(c);
                } else {
                    module = new OrderListModule(c);
                }
                break;
            case 100000042:
                module = new OrderCenterModule(c);
                break;
            case 100000043:
                module = new RegistrationModule(c);
                break;
            case 100000044:
                module = new AuditInfoModule(c);
                break;
            case 100000045:
                module = new OrganizationEditModule(c);
                break;
            case 100000046:
                module = new AboutModule(c);
                break;
            case 100000047:
                module = new WaterfallFavoriteModule(c);
                break;
            case 100000048:
                module = new BusinessDetailsModule(c);
                break;
            case 100000049:
                module = new EditAddressModule(c);
                break;
            case 100000050:
                module = new MacroListModule(c);
                break;
            case 100000051:
                module = new TopUpModule(c);
                break;
            case 100000052:
                module = new InvitationModule(c);
                break;
            case 100000053:
                module = new UploadInfoModule(c);
                break;
            case 100000054:
                module = new BigTripModule(c);
                break;
            case 100000055:
                module = new OrderFormModule(c);
                break;
            case 100000056:
                module = new RouteEditModule(c);
                break;
            case 100000057:
                module = new RouteDetailsModule(c);
                break;
            case 100000058:
                // This is the suyun package's `OrderConfirmModule`, imported by simple name, not
                // the business one used for code 100000036.
                module = new OrderConfirmModule(c);
                break;
            case 100000059:
                module = new OrderDetailsModule(c);
                break;
            case 100000060:
                module = new OrderAllocationModule(c);
                break;
            case 100000061:
                module = new OrderDetailsModule2(c);
                break;
            case 100000062:
                module = new BusinessHomeModule(c);
                break;
            case 100000063:
                module = new MapModule(c);
                break;
            case 100000064:
                module = new DriverAuditModule(c);
                break;
            case 100000065:
                module = new SubsidyShopModule(c);
                break;
            case 100000066:
                module = new MapDetailsModule(c);
                break;
            case 100000067:
                module = new BusinessListModule(c);
                break;
            case 100000068:
                module = new YearChooserModule(c);
                break;
            case 100000069:
                module = new OrderTrackModule(c);
                break;
            case 100000070:
                module = new TestResultModule(c);
                break;
            default:
                // Any theme code not listed above falls back to `ExplorerModule`.
                module = new ExplorerModule(c);
        }
        return module;
    }

    /**
     * Called by the Application at process start: opens the database, which must be open before
     * initialize runs startup.
     */
    public static void attach(Context context) {
        initDatabase(context);
    }

    public void attach(Activity c) {
        // The two literals differ, so this early return is never taken and the GPS check always
        // runs.
        if ("UNI_KEY_DEFAULT".equals("UNI_KEY_5"))
            return;
        // Lets the GPS adapter check, against this activity, whether location is enabled.
        sdkCore.checkGpsEnabled(c);
    }

    public void releaseStage(int loop) {
        // Passes `loop` unchanged to the GPS adapter's update request.
        sdkCore.requestGpsUpdates(loop);
    }

    public GeoPoint getPushHandler() {
        // Returns the GPS adapter's current `location` field as it stands; `getLocation` returns
        // the same value.
        return sdkCore.location;
    }

    public GeoPoint getLocation() {
        return getPushHandler();
    }

    /**
     * Stops GPS location updates in the adapter.
     */
    public void startSdk() {
        sdkCore.stopGpsLocation();
    }

    /**
     * Does nothing in release builds or below API 11. Otherwise the thread policy logs disk reads,
     * disk writes and network use on the calling thread. The VM policy logs leaked SQLite objects
     * and also uses penaltyDeath, so a leaked database or cursor kills the process in debug
     * builds.
     */
    private void enableStrictMode() {
        if (DebugLog.isRelease)
            return;
        if (Build.VERSION.SDK_INT >= 11) {
            StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog();
            StrictMode.setThreadPolicy(threadPolicyBuilder.build());
            StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath();
            StrictMode.setVmPolicy(vmPolicyBuilder.build());
        }

    }
}
