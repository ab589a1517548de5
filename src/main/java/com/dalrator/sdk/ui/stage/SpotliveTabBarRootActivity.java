/*
 * Builds and runs the app's main tab screen: it sets up the display, engine, server host, a
 * periodic timer and loading dialogs, then shows a splash image while an engine request is in
 * flight. The StatusListener callback onHide builds the tabs. It loads up to five top-level items
 * under AppSettings.rootItemId and creates one TabHost tab per item, using an Intent for the page
 * class that matches the item's type. It also binds each visible radio button to that item's title
 * and to an icon loaded off the UI thread. A radio-button check posts MSG_CHECK_TAB, switches the
 * tab by a tag built from tabGeneration, and writes the item's fields to the "next_ui"
 * preferences. Much of the state is static (tabHost, tabWidget, engineEvent, itemDrawables,
 * displayMetrics) and is shared with showDialog and the helper classes; onDestroy resets it and
 * ends the process.
 */
package com.dalrator.sdk.ui.stage;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.dalrator.myapp.CrashApplication;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.items.ServerDataSynchroHandler;
import com.dalrator.sdk.engine.broker.request.SwitchAppRequest;
import com.dalrator.sdk.handler.AppInfoBean;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.ImageLoader;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.homewatch.StatusListener;
import com.dalrator.sdk.ui.module.task.HostCheckTask;
import com.dalrator.sdk.ui.module.task.SettingTask;
import com.dalrator.sdk.ui.stage.base.BaseTabActivity;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.MessageDialog;
import com.dalrator.sdk.user.AppActivation;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.TabButtonStyle;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;

public class SpotliveTabBarRootActivity extends BaseTabActivity implements
        RadioGroup.OnCheckedChangeListener, StatusListener {
    private static final String TAG = SpotliveTabBarRootActivity.class.getSimpleName();
    /**
     * Public static flag, set true by beginDataLoad and false in onCreate and resetState.
     */
    public static boolean isLoading = false;
    /**
     * The most recently created activity; the static showDialog works through it, so it must not
     * be called before onCreate has run.
     */
    private static SpotliveTabBarRootActivity instance;

    /**
     * Suffix for every tab tag, for example "ONE0". After bumpTabGeneration the tabs added next
     * are tagged "ONE1" and so on, and onCheckedChanged looks tabs up with the current value, so
     * the two must stay in step.
     */
    private static int tabGeneration = 0;
    private Bitmap splashBitmap;

    /**
     * Top-level items from loadTabItems, trimmed to at most five. Position i lines up with visible
     * button i, tab i and the indices used by selectedIndex and currentTab.
     */
    private List items = new ArrayList();

    boolean tabsReady = false;

    /**
     * The five tab intents are assigned only in updateTabIntents, and only for positions below the
     * item count; loadTabItems adds a tab only for those positions.
     */
    private Intent firstTabIntent;

    private Intent secondTabIntent;

    private Intent thirdTabIntent;

    private Intent fourthTabIntent;

    private Intent fifthTabIntent;

    /**
     * All five radio buttons in layout order (home, btn1, btn2, btn3, more), so list position
     * matches item position.
     */
    private List allButtons;

    /**
     * The first N buttons of allButtons, where N is the item count; updateSelectedTab indexes it
     * with the same indices as items.
     */
    private List visibleButtons;

    private static TabHost tabHost;

    private RadioGroup tabRadioGroup;

    private RadioButton homeButton;
    private RadioButton secondTabButton;
    private RadioButton thirdTabButton;
    private RadioButton fourthTabButton;
    private RadioButton moreButton;

    /**
     * Shared screen metrics, filled in initDisplay and again in onResume after resetState has
     * nulled them. The static size getters below read it directly.
     */
    public static DisplayMetrics displayMetrics;

    /**
     * Created in initLogo from AppSettings.eventType and reused by both showSplash and the static
     * showDialog.
     */
    private static EngineEvent engineEvent;

    private static TabWidget tabWidget;
    /**
     * Index of the button currently drawn as selected. It is -1 until the first updateSelectedTab
     * call, which takes the initial-state branch.
     */
    private int currentTab = -1;

    private static final int MSG_CHECK_TAB = 1;
    /**
     * Per-item button styles keyed by item id. The map is created lazily in the BitmapLoadTask
     * constructor, filled when icons arrive, and read by updateSelectedTab to switch icons and
     * colours.
     */
    public static Map itemDrawables;
    private Handler localHandler = new TabBarMessageHandler(this);
    /**
     * Index chosen by the last onCheckedChanged. BitmapLoadTask compares its item id with this
     * index to decide whether a freshly loaded icon is drawn as selected.
     */
    private int selectedIndex = 0;

    /**
     * Set by showDialog so that the next onHide clears the existing tabs and dismisses
     * pendingDialog before rebuilding.
     */
    private static boolean dialogPending = false;
    private static LoadingDialog pendingDialog;

    private Bitmap backgroundBitmap;
    private LinearLayout fullParentLayout;
    private SpotliveImageView logoView;
    private int textSize;

    int retryCount = 0;

    public static interface DialogCallback {
        void onDialogCreated(LoadingDialog dialog);

        /**
         * Convenience entry point that simply forwards to onDialogCreated, so implementers only
         * write one method.
         */
        default void add(LoadingDialog dialog) { onDialogCreated(dialog); }
    }

    boolean exitPending = false;

    /**
     * Makes later tab tags differ from those already in the TabHost; it must run before
     * loadTabItems when the tabs are rebuilt.
     */
    static void bumpTabGeneration() {
        tabGeneration++;
    }

    /**
     * Process-wide handler and callback instances shared by other screens through these static
     * fields.
     */
    public static Handler uiHandler = new ToastMessageHandler();
    public static DialogCallback dialogCallback = new TabBarItemListener();

    /**
     * Reads the static displayMetrics, so it must be called after initDisplay or onResume has set
     * it and before resetState clears it.
     */
    public static int screenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int screenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() { return screenWidth(); }

    public static int getScreenHeight() { return screenHeight(); }

    /**
     * Returns the full screen height in pixels, the same value as screenHeight.
     */
    public static int SpotlightTabBarHeight() { return screenHeight(); }

    private RegistrationTask registrationTask;

    /**
     * Called from onDestroy. It recycles bitmaps only when they are present and not already
     * recycled, clears the static caches and flags so that nothing carries over to a later
     * instance, and frees the button, logo and full-screen views.
     */
    private void resetState() {
        exitPending = false;
        if (itemDrawables != null) {
            itemDrawables.clear();
            itemDrawables = null;
        }
        AppSettings.enabledFlag = false;
        isLoading = false;
        if (displayMetrics != null) {
            displayMetrics = null;
        }
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        ServerDataSynchroHandler.requesting = false;
        if (visibleButtons != null) {
            visibleButtons.clear();
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (tabRadioGroup != null) {
            AppUtils.recycleViewTree(tabRadioGroup);
        }
        if (logoView != null) {
            AppUtils.recycleViewTree(logoView);
        }
        if (fullParentLayout != null) {
            AppUtils.recycleViewTree(fullParentLayout);
        }
        if (items != null)
            items.clear();
        if (allButtons != null)
            allButtons.clear();
    }

    /**
     * Queues MSG_CHECK_TAB with the index in arg1 on localHandler. It is handled later on that
     * handler's thread, not during this call.
     */
    private void postTabSelection(int index) {
        Message mssage = new Message();
        mssage.what = MSG_CHECK_TAB;
        mssage.arg1 = index;
        localHandler.sendMessage(mssage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDisplay();

        AppSettings.defaultMode = getDefaultPlatform();
        AppSettings.defaultState = detectGoogleAccount();
        setPlatformFlags(AppSettings.defaultMode, AppSettings.defaultState);

        if (EngineCore.instance == null) {
            EngineCore.instance = new EngineCore(this);
        }
        EngineCore.instance.initialize(this);
        instance = this;
        initSessionState();
        startTimer();

        if (EngineCore.instance == null) {
            AppUtils.openMainActivity(this);
            finish();
        } else {
            // The resource index is built only while it is empty, so later launches in the same
            // process reuse it.
            int resCount = ResourceIndex.resourceCount();
            if (resCount == 0) {
                // 参数是自动生成的R文件的全地址
                ResourceIndex.indexResources("com.dalrator.apps.lehongyangche.R");
            }

            CrashApplication.getInstance().addActivity(this);
            // The layout must be set before initLogo, initTabHost, initTabButtons and
            // initFullScreenImage, because they all call findViewById.
            setContentView(ResourceIndex.lookupId("R.layout.com_bjrn_spotlive_foundation_activity_spotlivemainactivity_maintabhost"));
            isLoading = false;

            // initLogo sends the engine request and shows the loading dialog. initTabButtons
            // relies on textSize, which initDisplay has already computed.
            initLogo();

            initTabHost();
            initTabButtons();
            initFullScreenImage();

            HostCheckTask.showSwitchDialog(this);
            // The activity implements StatusListener, and its onHide is what builds the tabs, so
            // tab content only appears after that callback, not during onCreate.
            EngineCore.instance.attach(this);
        }
    }

    private void showStartupNotice() {
        // Skipped entirely when the engine's key is "EXEMPT_APP_KEY". Otherwise an AppActivation
        // is built from the app-name string resource and a fixed package name, and is run against
        // this activity.
        if (!EngineCore.uniKey.equals("EXEMPT_APP_KEY")) {
            AppActivation activation = new AppActivation(
                    getResources().getString(
                            ResourceIndex.lookupId("R.string.lehongyangche_app_name")),
                    "com.dalrator.apps.lehongyangche");
            activation.activate(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean isComsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            handleBackPress();
            isComsume = true;
        } else {
            isComsume = super.dispatchKeyEvent(event);
        }
        return isComsume;
    }

    private void handleBackPress() {
        // On the first press exitPending is still false, so a toast is shown and
        // ClearTabFlagRunnable is posted to run 1500 ms later. The finish check below still sees
        // false on that press, because the flag is only set true afterwards. A second press while
        // the flag is still true finishes the activity.
        if (!exitPending) {

            Toast.makeText(this,
                    getResources().getString(ResourceIndex.lookupId("R.string.exit_app")),
                    Toast.LENGTH_SHORT).show();
            Handler flagTimer = new Handler();
            flagTimer.postDelayed(new ClearTabFlagRunnable(this), 1500);
        }
        if (exitPending) {
            finish();
        }
        exitPending = true;

    }

    /**
     * Static entry point that stores the dialog and re-sends engineEvent through the last
     * instance. It needs onCreate to have run, because engineEvent is created in initLogo.
     */
    static void showDialog(LoadingDialog loadingDialog) {
        dialogPending = true;
        pendingDialog = loadingDialog;

        EngineCore.instance.initialize(instance);
        EngineCore.instance.sendRequest(engineEvent, instance);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppSettings.enabledFlag is true only between onResume and onPause.
        AppSettings.enabledFlag = true;
        // On the first resume visibleButtons is still empty, so updateSelectedTab(0) only moves
        // currentTab from -1 to 0. Later calls with 0 then change nothing until another tab is
        // chosen.
        updateSelectedTab(selectedIndex);
        if (selectedIndex == 0) {
            // Checking homeBtn fires onCheckedChanged only when the checked id actually changes
            // and the listener set in loadTabItems is already attached.
            tabRadioGroup
                    .check(ResourceIndex.lookupId("R.id.homeBtn"));
            if (items != null && items.size() > 0) {
                Item mTtem = (Item) items
                        .get(0);
                saveItemPreference(mTtem);
            }

        }
        // Restores the metrics if resetState cleared them while this object was still in use.
        if (displayMetrics == null) {
            displayMetrics = this.getResources().getDisplayMetrics();
            AppUtils.setupScreenLayout(displayMetrics.widthPixels,
                    displayMetrics.heightPixels);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.enabledFlag = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetState();
        // A registration still pending at destroy time is cancelled, and the engine is released
        // first.
        if (registrationTask != null && !registrationTask.isCancelled()) {
            EngineCore.release();
            registrationTask.cancel(true);
            registrationTask = null;
        }
        if (EngineCore.instance != null) {
            EngineCore.instance.startSdk();
            EngineCore.instance.destroy();
            EngineCore.instance = null;
        }

        // Ends the whole process after cleanup, so no static field of this class survives into a
        // later launch.
        System.exit(0);

    }

    @Override
    public void onHide() {
        // When showDialog has armed a reload and tabs exist, the current tab is reset to 0 and all
        // tabs are removed. The rebuild below then starts from an empty TabWidget, and the stored
        // dialog is dismissed.
        if (dialogPending && tabWidget.getChildCount() > 0) {
            tabHost.setCurrentTab(0);
            tabHost.clearAllTabs();
            dialogPending = false;
            if (pendingDialog != null && pendingDialog.isShowing()) {
                pendingDialog.dismiss();
                pendingDialog = null;
            }

        }
        // This is the loading dialog shown by showSplash while the engine request ran.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        tabsReady = true;
        loadTabItems(AppSettings.rootItemId);
        if (selectedIndex == 0) {
            tabRadioGroup
                    .check(ResourceIndex.lookupId("R.id.homeBtn"));
            if (items != null && items.size() > 0) {
                Item mTtem = (Item) items
                        .get(0);
                saveItemPreference(mTtem);
            }

        }

        // AppSettings.eventType is used directly as the tab index to select.
        postTabSelection(AppSettings.eventType);
        if (items.size() > 0) {
            Handler reorderTimer = new Handler();
            reorderTimer.post(new TabBarRefreshRunnable(this));
        }
        // Hides the full-screen image layout set up in initFullScreenImage once the tabs are in
        // place.
        fullParentLayout.setVisibility(View.GONE);
    }

    private void initDisplay() {
        displayMetrics = this.getResources().getDisplayMetrics();
        AppUtils.setupScreenLayout(screenWidth(), screenHeight());

        // The scaled value is truncated to an int. It must be computed before initTabButtons,
        // which applies it to every button.
        textSize = (int) AppUtils.scaleByScreen(13f, 11f, 0f);
    }

    private void initFullScreenImage() {
        fullParentLayout = (LinearLayout) this
                .findViewById(ResourceIndex.lookupId("R.id.ifFullParent"));
        imgFull = (ImageView) findViewById(ResourceIndex.lookupId("R.id.imgFull"));

        // The image is decoded once per instance, kept in backgroundBitmap and recycled in
        // resetState.
        if (backgroundBitmap == null) {
            backgroundBitmap = AppSettings.decodeRgb565(getApplicationContext(),
                    ResourceIndex.lookupId("R.drawable.lehongyangche_logo_touming"));
        }
        imgFull.setImageBitmap(backgroundBitmap);
    }

    private void initTabButtons() {
        visibleButtons = new ArrayList();
        homeButton = (RadioButton) findViewById(ResourceIndex.lookupId("R.id.homeBtn"));
        secondTabButton = (RadioButton) findViewById(ResourceIndex.lookupId("R.id.btn1"));
        thirdTabButton = (RadioButton) findViewById(ResourceIndex.lookupId("R.id.btn2"));
        fourthTabButton = (RadioButton) findViewById(ResourceIndex.lookupId("R.id.btn3"));
        moreButton = (RadioButton) findViewById(ResourceIndex.lookupId("R.id.moreBtn"));
        // The insertion order matters: index 0 is home and index 4 is more, matching the item
        // order used everywhere else.
        allButtons = new ArrayList();
        allButtons.add(homeButton);
        allButtons.add(secondTabButton);
        allButtons.add(thirdTabButton);
        allButtons.add(fourthTabButton);
        allButtons.add(moreButton);

        styleTabButtons();
    }

    private void initTabHost() {
        tabHost = getTabHost();
        tabWidget = tabHost.getTabWidget();
        tabRadioGroup = (RadioGroup) findViewById(ResourceIndex.lookupId("R.id.tab_radiogroup"));
    }

    private void initLogo() {
        // engineEvent must exist before showSplash sends it.
        engineEvent = new EngineEvent(AppSettings.eventType, null, 0);
        logoView = (SpotliveImageView) findViewById(ResourceIndex.lookupId("R.id.bjrnLogo"));
        logoView.setVisibility(View.VISIBLE);
        showSplash();
    }

    /**
     * Hides the splash logo, runs the startup notice, enables the tab controls and starts
     * SettingTask. loadTabItems later disables the controls again.
     */
    final void beginDataLoad() {
        isLoading = true;
        logoView.setVisibility(View.GONE);
        showStartupNotice();
        setTabsEnabled(true);
        dataLoadTask = new SettingTask(this);
        dataLoadTask.execute(new String[0]);
    }

    private ImageLoader imageLoader;

    private void showSplash() {
        // The splash URL is keyed by the stored logo modify time, or by "0" when no time has been
        // saved yet, so a new modify time leads to a different URL.
        ImageRequest requestParams = AppUtils.createRequestParams(EngineCore.appId
                + "", "1", AppSettings.requestTypeKey, "transition", "0_0");
        VarSetting logoTime = AppUtils.getSettingStore().getSetting(
                "modify_time_Name", "modify_time_Domain");
        String url = AppUtils.buildItemImageUrl(null, (logoTime == null) ? "0" : logoTime.getValue(), requestParams);

        // 首次启动且没有跳过内置启动图时，先显示内置图片
        if (AppUtils.getSettingStore().getSetting("first_in_Name",
                "first_in_Domain") == null && !AppIdentity.skipsBundledSplash()) {
            splashBitmap = AppSettings.decodeArgb(getApplicationContext(),
                    AppSettings.startImageRes);
            logoView.setImageBitmap(splashBitmap);
            AppUtils.getSettingStore().saveSetting("first_in_Name", "diyici", "first_in_Domain");
        } else {
            logoView.loadImage("true", url,
                    requestParams, null, null);
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, 0);
        }

        // The request is sent after the splash is in place, and the dialog stays up until onHide
        // dismisses it.
        EngineCore.instance.sendRequest(engineEvent, this);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void limitItemsToFive() {
        // Keeps only the first five items in their original order, for example 7 items become
        // items 0 to 4. Lists of five or fewer are left as they are.
        if (items.size() > 5) {
            List limitList = new ArrayList();
            for (int i = 0; i < 5; i++) {
                limitList.add((Item) items.get(i));
            }

            items.clear();
            items = limitList;
        }
    }

    /**
     * Each tab is added only if its position exists, so 3 items produce the tags ONE, TWO and
     * THREE with the current generation suffix. The check listener is attached after the tabs are
     * added, and the controls are then left disabled.
     */
    private void loadTabItems(Long appRootItemId) {
        int showOneLevel = 1;
        items = AppUtils.queryItemsSorted(appRootItemId, 0, showOneLevel);
        limitItemsToFive();
        int size = items.size();
        // With no items a restart prompt is shown, but the method still continues; no tabs are
        // added and every button is hidden.
        if (size == 0) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setOnCloseListener(new TabBarFinishListener(this));
            dialog.show(null, "可能是由于网络原因没能获取到数据，是否重启程序");
        }
        populateVisibleButtons(items);

        updateTabIntents(items);
        if (size >= 1) {
            tabHost.addTab(tabHost.newTabSpec("ONE" + tabGeneration)
                    .setIndicator("ONE" + tabGeneration).setContent(firstTabIntent));
        }
        if (size >= 2) {
            tabHost.addTab(tabHost.newTabSpec("TWO" + tabGeneration)
                    .setIndicator("TWO" + tabGeneration).setContent(secondTabIntent));
        }
        if (size >= 3) {
            tabHost.addTab(tabHost.newTabSpec("THREE" + tabGeneration)
                    .setIndicator("THREE" + tabGeneration).setContent(thirdTabIntent));
        }
        if (size >= 4) {
            tabHost.addTab(tabHost.newTabSpec("FOUR" + tabGeneration)
                    .setIndicator("FOUR" + tabGeneration).setContent(fourthTabIntent));
        }
        if (size >= 5) {
            tabHost.addTab(tabHost.newTabSpec("FIVE" + tabGeneration)
                    .setIndicator("FIVE" + tabGeneration).setContent(fifthTabIntent));
        }
        tabRadioGroup.setOnCheckedChangeListener(this);
        setTabsEnabled(false);
    }

    private void setTabsEnabled(boolean aFlag) {
        tabRadioGroup.setEnabled(aFlag);
        tabHost.setEnabled(aFlag);
    }

    private void styleTabButtons() {
        for (int i = 0, count = allButtons.size(); i < count; i++) {
            changeTabButtonDefaultDrawable((RadioButton) allButtons.get(i));
        }
    }

    /**
     * Puts the shared default icon (a square of iconSize), placeholder text and the normal colour
     * on a button. bindTabButton and BitmapLoadTask later replace the text and icon with per-item
     * ones.
     */
    private void changeTabButtonDefaultDrawable(RadioButton radioButton) {
        Drawable defaultTop = getResources().getDrawable(AppSettings.tabIconRes);
        defaultTop.setBounds(0, 0, AppSettings.iconSize, AppSettings.iconSize);
        radioButton.setCompoundDrawables(null, defaultTop, null, null);
        radioButton.setText(getResources().getString(
                ResourceIndex.lookupId("R.string.tabbar_first")));
        radioButton.setTextSize(textSize);
        radioButton.setTextColor(AppSettings.normalTextColor);
    }

    private Intent buildTabIntent(int index) {
        // The item's type must be a decimal integer string, otherwise Integer.parseInt throws. The
        // engine maps that number to the Activity class for the tab.
        Class cez = EngineCore.instance.getPageClass(Integer.parseInt(((Item) items
                .get(index)).getType()));
        Intent intent = new Intent(this, cez);
        return intent;
    }

    private void updateTabIntents(List items) {

        int size = items.size();
        // Item 0 is saved here only when there are at least two items; with one item, onHide and
        // onResume save it instead.
        if (size > 1) {
            Item homeItem = null;
            homeItem = (Item) items.get(0);
            saveItemPreference(homeItem);
        }
        // Buttons beyond the item count are hidden and intents are built only for existing
        // positions; intents for higher positions keep whatever value they had. More than five
        // cannot occur, because limitItemsToFive runs first.
        switch (size) {
            case 0:
                homeButton.setVisibility(View.GONE);
                secondTabButton.setVisibility(View.GONE);
                thirdTabButton.setVisibility(View.GONE);
                fourthTabButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                break;
            case 1:
                firstTabIntent = buildTabIntent(0);

                secondTabButton.setVisibility(View.GONE);
                thirdTabButton.setVisibility(View.GONE);
                fourthTabButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                break;
            case 2:
                thirdTabButton.setVisibility(View.GONE);
                fourthTabButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);

                firstTabIntent = buildTabIntent(0);
                secondTabIntent = buildTabIntent(1);
                break;
            case 3:
                fourthTabButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);

                firstTabIntent = buildTabIntent(0);
                secondTabIntent = buildTabIntent(1);
                thirdTabIntent = buildTabIntent(2);
                break;
            case 4:
                moreButton.setVisibility(View.GONE);
                firstTabIntent = buildTabIntent(0);
                secondTabIntent = buildTabIntent(1);
                thirdTabIntent = buildTabIntent(2);
                fourthTabIntent = buildTabIntent(3);
                break;
            case 5:
                firstTabIntent = buildTabIntent(0);
                secondTabIntent = buildTabIntent(1);
                thirdTabIntent = buildTabIntent(2);
                fourthTabIntent = buildTabIntent(3);
                fifthTabIntent = buildTabIntent(4);
                break;
        }
    }

    private void populateVisibleButtons(List items) {
        int size = items.size();
        visibleButtons.clear();
        // Takes a prefix of the buttons as long as the item list, for example 3 items give home,
        // second and third. Any other size leaves the list empty.
        switch (size) {
            case 5:
                visibleButtons.add(homeButton);
                visibleButtons.add(secondTabButton);
                visibleButtons.add(thirdTabButton);
                visibleButtons.add(fourthTabButton);
                visibleButtons.add(moreButton);
                break;
            case 4:
                visibleButtons.add(homeButton);
                visibleButtons.add(secondTabButton);
                visibleButtons.add(thirdTabButton);
                visibleButtons.add(fourthTabButton);
                break;
            case 3:
                visibleButtons.add(homeButton);
                visibleButtons.add(secondTabButton);
                visibleButtons.add(thirdTabButton);
                break;
            case 2:
                visibleButtons.add(homeButton);
                visibleButtons.add(secondTabButton);
                break;
            case 1:
                visibleButtons.add(homeButton);
                break;
            default:
                break;
        }
        for (int i = 0; i < visibleButtons.size(); i++) {
            RadioButton button = (RadioButton) visibleButtons.get(i);
            bindTabButton(items, i, button);
        }
    }

    private void bindTabButton(List items, int index, RadioButton button) {
        Item item = (Item) items.get(index);

        // Each button gets its own image request, keyed by the item id, with version "1" and
        // target "item". The title is set at once, while the icon arrives later from
        // BitmapLoadTask.
        ImageRequest request = new ImageRequest();
        request.setItemId(item.getItemId() + "");
        request.setVersion("1");
        request.setRequestType(AppSettings.requestTypeKey);
        request.setTarget("item");
        new BitmapLoadTask(item.getItemId(), item.getTime(), button, request)
                .execute(new String[0]);
        button.setTextSize(textSize);
        try {
            button.setText(item.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A raw AsyncTask. Callers execute it with an empty String[], which keeps the cast in
     * doInBackground valid. The constructor runs on the calling thread and creates itemDrawables
     * before any task can finish.
     */
    class BitmapLoadTask extends AsyncTask {
        RadioButton button;
        String time;
        Long itemId;
        ImageRequest requestParams;

        public BitmapLoadTask(Long longValue, String string,
                RadioButton button, ImageRequest requestParams) {
            this.itemId = longValue;
            this.button = button;
            this.time = string;
            this.requestParams = requestParams;
            if (itemDrawables == null) {
                itemDrawables = new HashMap();
            }

        }

        @Override
        protected Object doInBackground(Object... arg0) {
            return loadButtonBitmap((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyButtonBitmap((Bitmap) result);
        }

        protected Bitmap loadButtonBitmap(String... uri) {
            // Runs on a background thread. The item's time string is used as the URL's version
            // stamp. Every task overwrites the same outer imageLoader field, so it only ever
            // refers to the most recently started load.
            ImageOptions options = new ImageOptions();
            options.setSize(AppSettings.iconSize);
            options.setMode(0);
            String imgUrl = AppUtils.buildItemImageUrl(null, time, requestParams);

            imageLoader = new ImageLoader(imgUrl, requestParams, null, options);
            requestParams.setCacheEnabled(true);
            Bitmap bitmap = imageLoader.loadBitmap(SpotliveTabBarRootActivity.this);
            return bitmap;
        }

        protected void applyButtonBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap leaves the button with its default icon and stores no style for this
            // item.
            if (bitmap != null) {
                Bitmap crop = AppUtils.cropThumbnail(bitmap, AppSettings.iconSize, 0);
                int height = crop.getHeight();
                int width = crop.getWidth();
                TabButtonStyle itemDrawable = new TabButtonStyle();
                Drawable topDrawable = null;
                Drawable bottomDrawable = null;
                // 图片高度超过宽度1.5倍时，上下两半分别作为未选中和选中的图标
                if (height > width * 1.5) {
                    Bitmap topBitmap = AppUtils.cropBitmap(crop, 0, 0, width,
                            height / 2);
                    Bitmap bottomBitmap = AppUtils.cropBitmap(crop, 0, height / 2,
                            width, height / 2);
                    bottomDrawable = new BitmapDrawable(bottomBitmap);
                    if (bottomDrawable != null) {
                        bottomDrawable.setBounds(0, 0, width, height / 2);
                    }
                    topDrawable = new BitmapDrawable(topBitmap);
                    if (topDrawable != null) {
                        topDrawable.setBounds(0, 0, width, height / 2);
                    }
                    itemDrawable.setTopDrawable(bottomDrawable);
                    itemDrawable.setBottomDrawable(topDrawable);
                    itemDrawable.setWidth(width);
                    itemDrawable.setHeight(height / 2);

                } else {
                    Drawable drawable = new BitmapDrawable(crop);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, width);
                    }
                    itemDrawable.setTopDrawable(drawable);
                    itemDrawable.setBottomDrawable(drawable);
                    itemDrawable.setWidth(width);
                    itemDrawable.setHeight(width);
                }
                itemDrawables.put(itemId, itemDrawable);
                Drawable defaultDrawable = null;
                // The button shows the selected icon and colour only if this task's item is the
                // one at selectedIndex when the load finishes; otherwise it gets the unselected
                // icon.
                if (((Item) items.get(selectedIndex)).getItemId().longValue() == itemId
                        .longValue()) {
                    button.setTextColor(itemDrawable.textColor);
                    defaultDrawable = itemDrawable.getTopDrawable();
                } else {
                    defaultDrawable = itemDrawable.getBottomDrawable();
                }
                defaultDrawable
                        .setBounds(0, 0, itemDrawable.getWidth(), itemDrawable
                                .getHeight());
                button.setCompoundDrawables(null, defaultDrawable, null, null);
            }
        }
    }

    /**
     * Updates the text colours and icons of the tab buttons when the
     * selected tab changes.
     */
    final void updateSelectedTab(int toIndex) {
        // Does nothing when toIndex is already current. The first call (currentTab -1) takes the
        // initial branch; later calls swap styles between the old and new buttons.
        if (toIndex != currentTab) {
            int currentColor = AppSettings.normalTextColor;
            int fromColor = AppSettings.normalTextColor;
            Drawable defaultDrawable = null;
            if (currentTab != -1) {
                ((RadioButton) visibleButtons.get(currentTab)).setTextColor(fromColor);
                // Any exception here, such as an index beyond the visible buttons, is ignored. The
                // old button's colour has already been reset at that point, and currentTab still
                // moves to toIndex.
                try {
                    if (itemDrawables != null && items.size() > 0) {
                        long currentItemKey = ((Item) items.get(toIndex)).getItemId();
                        TabButtonStyle currentItemDrawable = (TabButtonStyle) itemDrawables
                                .get(currentItemKey);
                        if (currentItemDrawable != null) {
                            currentColor = currentItemDrawable.textColor;
                            ((RadioButton) visibleButtons.get(toIndex))
                                    .setTextColor(currentColor);
                            defaultDrawable = currentItemDrawable.getTopDrawable();
                            defaultDrawable.setBounds(0, 0, currentItemDrawable
                                    .getWidth(), currentItemDrawable.getHeight());
                            ((RadioButton) visibleButtons.get(toIndex))
                                    .setCompoundDrawables(null, defaultDrawable,
                                            null, null);
                        }

                        long fromItemKey = ((Item) items.get(currentTab))
                                .getItemId();
                        TabButtonStyle fromItemDrawable = (TabButtonStyle) itemDrawables
                                .get(fromItemKey);
                        if (fromItemDrawable != null) {
                            defaultDrawable = fromItemDrawable
                                    .getBottomDrawable();
                            defaultDrawable.setBounds(0, 0, fromItemDrawable
                                    .getWidth(), fromItemDrawable.getHeight());
                            ((RadioButton) visibleButtons.get(currentTab))
                                    .setCompoundDrawables(null, defaultDrawable,
                                            null, null);
                        }
                    }
                } catch (Exception e) {

                }

            } else {
                int size = visibleButtons.size();
                if (size > 0) {
                    // Button 0 takes item 0's style colour, and item 0's selected icon is placed
                    // on the toIndex button; every other button gets the normal colour.
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            if (items.size() > 0) {
                                long fromItemKey = ((Item) items.get(i)).getItemId();
                                TabButtonStyle fromItemDrawable = (TabButtonStyle) itemDrawables
                                        .get(fromItemKey);
                                fromColor = fromItemDrawable.textColor;
                                defaultDrawable = fromItemDrawable
                                        .getTopDrawable();
                                defaultDrawable.setBounds(0, 0, fromItemDrawable
                                        .getWidth(), fromItemDrawable.getHeight());
                                ((RadioButton) visibleButtons.get(toIndex))
                                        .setCompoundDrawables(null, defaultDrawable,
                                                null, null);
                            }
                            ((RadioButton) visibleButtons.get(i))
                                    .setTextColor(fromColor);
                        } else {
                            ((RadioButton) visibleButtons.get(i)).setTextColor(
                                    currentColor);
                        }
                    }
                }
            }
            currentTab = toIndex;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int arg1) {
        // Each button id maps to a fixed index from 0 to 4. The selection message is posted even
        // when there is no item at that index, and in that case only a no-data toast follows.
        if (arg1 == ResourceIndex.lookupId("R.id.homeBtn")) {
            postTabSelection(0);
            if (items.size() >= 1) {
                selectedIndex = 0;
                Item mTtem = (Item) items.get(0);
                // The user id is refreshed before the item is saved, and the tab is switched by
                // the tag that loadTabItems used for this generation.
                FavoriteManager.refreshUserId();
                saveItemPreference(mTtem);
                tabHost.setCurrentTabByTag("ONE" + tabGeneration);
            } else {
                showNoDataToast();
            }
        } else if (arg1 == ResourceIndex.lookupId("R.id.btn1")) {
            postTabSelection(1);
            if (items.size() >= 2) {
                selectedIndex = 1;
                Item mTtem = (Item) items.get(1);
                FavoriteManager.refreshUserId();
                saveItemPreference(mTtem);
                tabHost.setCurrentTabByTag("TWO" + tabGeneration);
            } else {
                showNoDataToast();
            }
        } else if (arg1 == ResourceIndex.lookupId("R.id.btn2")) {
            postTabSelection(2);
            if (items.size() >= 3) {
                selectedIndex = 2;
                Item mTtem = (Item) items.get(2);
                FavoriteManager.refreshUserId();
                saveItemPreference(mTtem);
                tabHost.setCurrentTabByTag("THREE" + tabGeneration);
            } else {
                showNoDataToast();
            }
        } else if (arg1 == ResourceIndex.lookupId("R.id.btn3")) {
            postTabSelection(3);
            if (items.size() >= 4) {
                selectedIndex = 3;
                Item mTtem = (Item) items.get(3);
                FavoriteManager.refreshUserId();
                saveItemPreference(mTtem);
                tabHost.setCurrentTabByTag("FOUR" + tabGeneration);
            } else {
                showNoDataToast();
            }
        } else if (arg1 == ResourceIndex.lookupId("R.id.moreBtn")) {
            postTabSelection(4);
            if (items.size() >= 5) {
                selectedIndex = 4;
                Item mTtem = (Item) items.get(4);
                FavoriteManager.refreshUserId();
                saveItemPreference(mTtem);
                tabHost.setCurrentTabByTag("FIVE" + tabGeneration);
            } else {
                showNoDataToast();
            }
        }
    }

    private void showNoDataToast() {
        Toast.makeText(
                getApplicationContext(),
                getResources().getString(ResourceIndex.lookupId("R.string.server_no_data")),
                Toast.LENGTH_SHORT).show();
    }

    private void saveItemPreference(Item mTtem) {
        // Binds the shared preferences to "next_ui" the first time they are needed. Each value is
        // committed synchronously in its own edit, and the item's type must be an integer string.
        if (EngineCore.prefs == null) {
            SharedPreferences prefs = getSharedPreferences("next_ui", MODE_PRIVATE);
            EngineCore.prefs = prefs;
        }
        EngineCore.prefs.edit().putLong("parentId", mTtem.getParentId()).commit();
        EngineCore.prefs.edit().putLong("itemId", mTtem.getItemId().longValue()).commit();
        EngineCore.prefs.edit().putInt("type", Integer.parseInt(mTtem.getType())).commit();
        EngineCore.prefs.edit().putString("theme", mTtem.getOption1()).commit();
        EngineCore.prefs.edit().putLong("spotlayout", mTtem.getSpotLayout()).commit();

    }

    @Override
    public void onMessage(String arg0) {

    }

    @Override
    public void onShow() {

    }

    /**
     * Log tag used by the timer start and stop messages.
     */
    private static final String TIMER = "CurrentHost";
    private TimerScheduler timer;
    private TimerTask timerTask;
    private ImageView imgFull;
    LoadingDialog startDialog;
    private LoadingDialog loadingDialog;
    private SettingTask dataLoadTask;

    private void startTimer() {
        DebugLog.log(TIMER, "启动计时器");
        // The scheduler is initialized before a new one is created. The task then runs at once and
        // every 100 ms until stopTimer cancels it.
        TimerScheduler.init();
        if (startDialog == null) {
            startDialog = new LoadingDialog(this, 0);
        }

        if (startDialog != null && !startDialog.isShowing()) {
            startDialog.show();
        }
        timer = new TimerScheduler();
        timerTask = new TabBarUpdateTask(this);
        timer.schedule(timerTask, 0, 100);

    }

    final void stopTimer() {
        DebugLog.log(TIMER, "关闭计时器");
        // Acts only when both the timer and its task exist, and nulls both, so repeated calls do
        // nothing.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
        }

    }

    private void initSessionState() {
        String serverHost = HostCheckTask.getServerHost(getApplicationContext());
        // With no stored host, a base URL is chosen from the language. Polling starts in every
        // case, and a stored host is applied after polling has started.
        if (serverHost == null || "".equals(serverHost)) {
            chooseServerUrl();
        }

        HostCheckTask.startPolling(this);
        if (serverHost != null && !"".equals(serverHost)) {
            AppUtils.setBaseUrl(serverHost);
        }
    }

    private void loadCookie() {
        restoreCookie(this);
    }

    final void resolveAppKey() {
        try {
            Intent intent = getIntent();
            // If the launch intent has no data, getQueryParameter throws, the catch block takes
            // over and cookies are still restored.
            Uri data = intent.getData();
            String marketKey = data.getQueryParameter("appkey");
            VarSetting uniqueKey = AppUtils.getSettingStore().getSetting("uni_key", "dalrator");

            if (uniqueKey == null) {
                EngineCore.uniKey = "DEFAULT_APP_KEY";
            } else {
                EngineCore.uniKey = uniqueKey.getValue();
            }

            // A differing key, including a missing appkey parameter, starts registration. Cookies
            // are restored now and again once registration completes.
            if (!EngineCore.uniKey.equals(marketKey)) {
                registrationTask = new RegistrationTask(this, marketKey);
                registrationTask.execute(new String[0]);
            }
            loadCookie();
        } catch (Exception e) {
            e.printStackTrace();
            loadCookie();

        }
    }

    private void saveRegistrationData(AppInfoBean appInfo, String requestUrl) {

        // Records the request URL and keeps the current key as the old key before the new key
        // overwrites it. It then wipes the local items, messages, favourites, push history and the
        // cart, so no data from the previous app remains.
        AppUtils.getSettingStore().saveSetting(AppSettings.guodutuUrlNameKey, requestUrl,
                AppSettings.guodutuUrlDomainKey);

        AppUtils.getSettingStore().saveSetting(
                "old_secretkey_name", EngineCore.uniKey, "old_secretkey_domain");

        AppUtils.getSettingStore().removeSetting("isRegistered_name", "isRegistered_domain");
        AppUtils.getSettingStore().saveSetting("uni_key", appInfo.getUniKey(), "dalrator");
        AppUtils.getSettingStore().saveSetting("appid_name", appInfo.getAppId(), "appid_domain");
        AppUtils.getSettingStore().saveSetting("modify_time_Name",
                appInfo.getModifyTime(), "modify_time_Domain");
        AppUtils.getSettingStore().saveSetting("push_title_Name", appInfo.getPushTitle(),
                "push_title_Domain");
        Item.deleteDesc();
        EngineCore.itemDao.deleteAll();
        EngineCore.userMessageDao.deleteAll();
        EngineCore.favoriteDao.deleteAll();
        EngineCore.pushHistoryDao.deleteAll();
        if (ShoppingCart.instance != null) {
            ShoppingCart.instance.clearCart();
        }
    }

    private void restoreCookie(Context context) {

        if (EngineCore.prefs == null) {
            SharedPreferences prefs = context
                    .getSharedPreferences("next_ui", Context.MODE_PRIVATE);
            EngineCore.prefs = prefs;
        }
        String saveString = EngineCore.prefs.getString("aycookie", "");
        // A missing or empty saved cookie string is skipped, leaving the login state untouched.
        if (saveString != null && !saveString.equals("")) {
            LoginAdapter.parseCookies(saveString);
        }
    }

    class RegistrationTask extends AsyncTask {
        /**
         * The base is the root URL, and the task appends the appkey value passed in as path.
         */
        private String url = AppSettings.rootUrl;
        Context context;
        String path;

        public RegistrationTask(Context context, String path) {
            this.context = context;
            this.path = path;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            return requestServerData((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((HttpResponseResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected HttpResponseResult requestServerData(String... uri) {
            // The append changes the url field, which handleResponse later stores. An AsyncTask
            // runs only once, so it happens once per task.
            url += path;
            HttpPost httpPost = new HttpPost(url);
            SwitchAppRequest request = new SwitchAppRequest(false, EngineCore.uniKey);
            request.applyHeaders(httpPost, null);
            HttpResponseResult result = AppUtils.postForm(httpPost, context);
            return result;
        }

        protected void handleResponse(HttpResponseResult result) {
            super.onPostExecute(result);
            // Only status 0 with a parsable body stores new registration data. Cookies are
            // restored on every outcome.
            if (result.getStatusCode() == 0) {
                AppInfoBean appInfoBean = AppJsonParser.parseGlobalSettings(result
                        .getBody());
                if (appInfoBean != null) {
                    saveRegistrationData(appInfoBean, url);
                }
            }
            loadCookie();

        }
    }

    private void setPlatformFlags(int defaultMode2, int defaultState2) {
        // Keeps state 1 only when mode is also 1. Mode 1 with any state gives (state 0, mode 1),
        // and everything else gives (0, 0). getDefaultPlatform always returns 0, so this currently
        // yields state 0 and mode 0.
        if ((defaultState2 == 1) && (defaultMode2 == 1)) {
            AppSettings.defaultState = 1;
            AppSettings.defaultMode = 1;
        }
        if ((defaultState2 == 1) && (defaultMode2 != 1)) {
            AppSettings.defaultState = 0;
            AppSettings.defaultMode = 0;
        }
        if ((defaultState2 != 1) && (defaultMode2 == 1)) {
            AppSettings.defaultState = 0;
            AppSettings.defaultMode = 1;
        }
        if ((defaultState2 != 1) && (defaultMode2 != 1)) {
            AppSettings.defaultState = 0;
            AppSettings.defaultMode = 0;
        }
    }

    private int getDefaultPlatform() {
        int defaultMode = 0;
        return defaultMode;
    }

    /**
     * Returns 1 as soon as an account of type "com.google" with a name is found, and 0 otherwise.
     * It also returns 0 when GCMRegistrar.checkDevice or the account lookup throws.
     */
    private int detectGoogleAccount() {
        int defaultState = 0;
        try {
            GCMRegistrar.checkDevice(this);
            AccountManager am = AccountManager.get(this);
            Account[] accounts = am.getAccounts();
            boolean accountFound = false;
            for (Account account : accounts) {

                if (account.type.equals("com.google")) {
                    if (account.name != null) {
                        accountFound = true;
                        DebugLog.log("StartSpotliveSplahScreen", "com.google:" + account.name);
                        break;
                    }
                }

            }
            if (accountFound) {
                defaultState = 1;
            }
        } catch (Exception e) {
        }
        return defaultState;
    }

    private void chooseServerUrl() {
        String defaultLanguage = "";
        if (EngineCore.prefs == null) {
            SharedPreferences prefs = getSharedPreferences("next_ui", MODE_PRIVATE);
            EngineCore.prefs = prefs;
        }
        boolean containLanguage = EngineCore.prefs.getBoolean(
                AppSettings.appLangStateKey, false);
        // The device language is captured once, on the first run, and stored. Later runs reuse the
        // stored value even if the system locale has changed.
        if (!containLanguage) {
            EngineCore.prefs.edit()
                    .putBoolean(AppSettings.appLangStateKey, true).commit();
            Locale defaultLocale = Locale.getDefault();
            defaultLanguage = defaultLocale.getLanguage();
            EngineCore.prefs.edit()
                    .putString(AppSettings.appLangKey, defaultLanguage).commit();
        } else {
            defaultLanguage = EngineCore.prefs.getString(AppSettings.appLangKey, "");
        }
        String temUrl = "";
        // "zh" selects the first endpoint and mode 0, and any other language selects the global
        // one and mode 1. This overrides the mode set earlier in onCreate by setPlatformFlags.
        if (defaultLanguage.equals("zh")) {
            temUrl = "https://api-cn.example";
            AppSettings.defaultMode = 0;
        } else {
            temUrl = "https://api-global.example";
            AppSettings.defaultMode = 1;
        }
        AppUtils.setBaseUrl(temUrl);
    }

}
