/*
 * A FrameLayout base screen that builds a title bar, a layered content area and a phone-and-code
 * login overlay, then loads one engine entry into them. The Context constructor prepares shared
 * layout params, initLayout builds the view tree, and bindEntry stores currentEntry, reads the
 * page type and theme from EngineCore.prefs, and either shows the login overlay or sends a request
 * with this module as listener. When the engine reports back, onHide runs onDataReady, which
 * dismisses the loading dialog, gives the right title button a role and picks between an empty
 * panel and the banner. onPauseSuspend and onResumeRefresh pause and resume the gallery and
 * background timer through shared flags, and releaseResources recycles the collected views.
 */
package com.dalrator.sdk.ui.module.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.net.NetworkUtils;
import com.dalrator.sdk.ui.module.BackGroundViewModule;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.business.LocalCarInfo;
import com.dalrator.sdk.ui.module.homewatch.Pausable;
import com.dalrator.sdk.ui.module.homewatch.StatusListener;
import com.dalrator.sdk.ui.stage.LoginActivity;
import com.dalrator.sdk.ui.stage.callback.StageMarker;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.GetCodeForSMSButton;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;

import java.util.ArrayList;
import java.util.List;

public class SpotliveModule extends FrameLayout implements StatusListener, Pausable {
  /**
   * One params object reused for most full-size children. Only the Context constructor creates it.
   */
  public FrameLayout.LayoutParams fullParams;
  public LinearLayout bottomLayout;
  public LinearLayout loginContainer;
  public FrameLayout contentFrame;
  public LinearLayout listContainer;
  private LinearLayout mainLayout;
  /**
   * Full width, AppSettings.titleBarHeight tall. It is used both to lay out the title bar and to
   * add it to mainLayout.
   */
  public FrameLayout.LayoutParams titleBarParams;
  public LinearLayout emptyLayout;
  public SlideViewModule slideView;
  public RelativeLayout titleBar;
  /**
   * Square icon slots at 70% of the title bar height, vertically centred and pinned left or right;
   * with a 60 px bar, 60 * 7 / 10 = 42 px.
   */
  RelativeLayout.LayoutParams leftParams;
  RelativeLayout.LayoutParams rightParams;

  /**
   * Set only when the page type is 1; initBackground returns at once while it is false.
   */
  private boolean needsBackground = false;
  /**
   * Becomes true once a background image child is found, and gates the timer start and stop in
   * onResumeRefresh and onPauseSuspend.
   */
  private boolean hasBackground = false;
  private BackGroundViewModule backgroundView;
  /**
   * True while the background timer runs, so that pause and resume never stop or start it twice.
   */
  private boolean backgroundShown = false;

  public ScrollView slideScroll;
  public LinearLayout hasSlideLayout;
  
  /**
   * Checked by openLoginPage; initLoginView sets it to true.
   */
  boolean loginReady;
  
  /**
   * Set by bindEntry; initBackground, loadFeatures, checkEmptyState and updateTitle dereference
   * it, and reload skips the request while it is null.
   */
  public EngineEvent currentEntry;
  public Context context;


  /**
   * True when AppSettings.defaultMode is 0.
   */
  private boolean chinaMode = false;
  /**
   * Passed to LoginAdapter.checkAccessLevel; bindEntry sets it for page types 24, 25, 31 and
   * 100000018.
   */
  public boolean hasLoginCheck = false;
  
  private Button registerButton;
  private TextView hideEmptyText;
  private ImageView hideEmptyLayout;
  String showLoadingDialog;
  EditText_Login phoneEdit;
  RelativeLayout_Login loginLayout;
  EditText_Login codeEdit;
  String addLoadMoreFooter;
  private CheckBox agreeCheckBox;
  RelativeLayout_Login getCodeLayout;
  
  private RelativeLayout loginTitleLayout;
  
  GetCodeForSMSButton getCodeButton;
  private RelativeLayout_Login checkFeatures;
  
  TextView_Login agreementText;

  public Item firstItem;

  /**
   * Looked up in bindEntry; an item of type "202" makes checkEmptyState hide both empty panels
   * whatever the child count.
   */
  public Item currentItemInfo;

  private StageMarker pendingView;
  private EditText_Login nameEdit;

  private TextView emptyText;

  AyButton errorButton;

  private ImageView errorImage;

  private Bitmap errorBitmap;

  /**
   * The right-hand title button. onDataReady gives it a search, scanner or forum icon and
   * listener, and it stays hidden when none applies.
   */
  public ImageView qrCodeButton;
  private TextView titleText;
  /**
   * Not assigned in this class; when it is set before bindEntry, a load-more footer is added to
   * it.
   */
  public RefreshListView listView;
  public BaseAdapter listAdapter;
  /**
   * Created lazily in onShow, then dismissed and set to null in onDataReady, so the next onShow
   * builds a fresh one.
   */
  private LoadingDialog loadingDialog;
  private GalleryImageAdapter imageAdapter;
  /**
   * Remembered so that checkEmptyState can reapply the chosen title bar visibility.
   */
  boolean titleBarHidden = false;

  public SpotliveModule(Context context) {
    super(context);
    this.context = context;
    // Icon side length, e.g. titleBarHeight 80 gives 80 * 7 / 10 = 56 px. Integer division drops
    // any fraction.
    int mParams = AppSettings.titleBarHeight * 7 / 10;
    leftParams = new RelativeLayout.LayoutParams(mParams, mParams);
    leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

    rightParams = new RelativeLayout.LayoutParams(mParams, mParams);
    rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

    fullParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    titleBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, AppSettings.titleBarHeight);
  }

  /**
   * This constructor only stores the context; leftParams, rightParams, fullParams and
   * titleBarParams stay unset.
   */
  public SpotliveModule(Context context, AttributeSet attributes) {
    super(context, attributes);
    this.context = context;
  }

  // //////////////// Base Views ///////////////////
  private void initBackground() {
    // Only page type 1 gets a background image; bindEntry sets the flag before its own call.
    if (!needsBackground)
      return;
    // The view is created once and reused, since both bindEntry and onDataReady call this method.
    if (backgroundView == null) {
      backgroundView = new BackGroundViewModule(context);
      backgroundContainer.addView(backgroundView, fullParams);
      backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    // Takes the children of type "11" under the current entry and uses the first one only, so
    // currentEntry must already be set.
    List backgroundImages = AppUtils.getChildItems(currentEntry.getItemId(), "11", 0);
    if (backgroundImages.size() > 0) {
      hasBackground = true;
      Item image = (Item) backgroundImages.get(0);
      // The background loads from an event built from the image's id and parent id. Its timer
      // starts at once, and backgroundShown is set so that onPauseSuspend knows to stop it.
      EngineEvent transaction = new EngineEvent(image.getItemId(), image.getParentId());
      backgroundView.loadTransaction(transaction, context);
      backgroundView.startTimer();
      backgroundShown = true;
    }
  }

  public void initLayout() {
    // Children added later to the same FrameLayout draw on top. contentFrame stacks the
    // background, the list area, the hidden slide scroll, the error panel and the empty-text panel
    // in that order.
    contentFrame = new FrameLayout(context);

    listContainer = new LinearLayout(context);
    listContainer.setOrientation(LinearLayout.VERTICAL);

    backgroundContainer = new LinearLayout(context);
    backgroundContainer.setOrientation(LinearLayout.VERTICAL);
    backgroundContainer.setBackgroundColor(Color.WHITE);

    mainLayout = new LinearLayout(context);
    mainLayout.setOrientation(LinearLayout.VERTICAL);

    bottomLayout = new LinearLayout(context);
    bottomLayout.setOrientation(LinearLayout.VERTICAL);
    bottomLayout.setGravity(Gravity.BOTTOM);

    slideScroll = (ScrollView) View.inflate(context, ResourceIndex.lookupId("R.layout.spotlivemodule_slide_layout"), null);
    hasSlideLayout = (LinearLayout) slideScroll.findViewById(ResourceIndex.lookupId("R.id.hasSlideLayout"));

    // AppSettings.defaultMode 0 switches on chinaMode.
    if (com.dalrator.sdk.config.AppSettings.defaultMode == 0) {
      chinaMode = true;
    }

    if (chinaMode) {
        loginContainer = (LinearLayout) View.inflate(context,
        		ResourceIndex.lookupId("R.layout.login_ui_for_china_new"), null);
        initLoginView();
    } else {
        loginContainer = (LinearLayout) View.inflate(context,
        		ResourceIndex.lookupId("R.layout.login_ui_for_china_new"), null);
        initLoginView();
    }


    // The module fills its parent. mainLayout holds the title bar and contentFrame, while
    // bottomLayout and the login overlay sit above it and start hidden.
    this.setLayoutParams(fullParams);
    this.addView(mainLayout, fullParams);
    mainLayout.setBackgroundColor(Color.WHITE);
    this.addView(bottomLayout, fullParams);
    bottomLayout.setVisibility(View.GONE);
    this.addView(loginContainer, fullParams);
    loginContainer.setVisibility(View.GONE);

    // initTitleBar must run after mainLayout exists, since it adds the title bar to it. It must
    // also run before hideLogin, which dereferences titleShareButton and qrCodeButton.
    initTitleBar();
    mainLayout.addView(contentFrame, fullParams);
    contentFrame.addView(backgroundContainer, fullParams);
    contentFrame.addView(listContainer, fullParams);
    contentFrame.addView(slideScroll, fullParams);
    slideScroll.setVisibility(View.GONE);

    hideLogin();
    // A stored "search" flag found true is reset to false here.
    if (EngineCore.prefs.getBoolean("search", false)) {
      EngineCore.prefs.edit().putBoolean("search", false).commit();
    }
    // initErrorView and initEmptyView create emptyLayout and emptyTextLayout, so each must run
    // before its panel is added; both panels are then hidden until checkEmptyState decides.
    initErrorView();
    contentFrame.addView(emptyLayout, fullParams);
    hideEmptyLayoutView();
    initEmptyView();
    contentFrame.addView(emptyTextLayout, fullParams);
    hideEmptyState();
  }

  /**
   * titleText exists only after initLayout has built the title bar.
   */
  public void setTitleText(String title) {
    titleText.setText(title);
  }

  public void setTitleResource(int title) {
    titleText.setText(title);
  }

  // UIViewAcitivity builds the layout before bindEntry; these names, called after it, turn on the
  // slide area (the modules fill hasSlideLayout or move the banner into their list header).
  public void initModuleLayout() { enableSlide(); }
  public void initBase() { enableSlide(); }
  public void initSlideLayout() { showSlide(); } // called before super.bindEntry: hasSlide would stop the request
  public void setupSlideArea() { enableSlide(); }
  public void resetContent() { enableSlide(); }
  public void resetState() { enableSlide(); }
  public void setupLayout() { enableSlide(); }
  public void initModuleView() { showSlide(); } // the layout is built already; the edit form goes into the slide scroll area
  /**
   * Alias that builds the whole layout.
   */
  public void prepareLayout() { initLayout(); }
  public void emptyText() { enableSlide(); }
  public void setTitle3(String title) { setTitleText(title); }
  public void setModuleTitle(String title) { setTitleText(title); }
  public void setScreenTitle(String title) { setTitleText(title); }
  /**
   * Takes a string resource id rather than text.
   */
  public void setTitle2(int title) { setTitleResource(title); }
  public void showEmptyText(String text) { setEmptyText(text); }

  /**
   * The null check lets this be called before initLayout without effect.
   */
  public void setEmptyText(String emptyString) {
    if (emptyText != null)
      emptyText.setText(emptyString);
  }

  private void initEmptyView() {
    // A vertical, centred panel holding one grey TextView; setEmptyText replaces its default text.
    emptyTextLayout = new LinearLayout(context);
    emptyTextLayout.setOrientation(LinearLayout.VERTICAL);
    emptyText = new TextView(context);
    emptyText.setText("数据尚未添加 , 请稍后...");
    emptyText.setTextColor(Color.GRAY);
    int defaultSize = (int) AppUtils.scaleByScreen(16f, 14f, 19f);
    emptyText.setGravity(Gravity.CENTER);
    emptyText.setTextSize(defaultSize);
    emptyTextLayout.addView(emptyText, fullParams);
    emptyTextLayout.setGravity(Gravity.CENTER);
  }

  /**
   * Builds the panel shown when there is no network: an error image, two texts and a retry button,
   * centred inside a nested FrameLayout. The frame, the inner layout and both texts go into
   * viewList so that releaseResources recycles them.
   */
  private void initErrorView() {
    emptyLayout = new LinearLayout(context);
    emptyLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    emptyLayout.setOrientation(LinearLayout.VERTICAL);

    FrameLayout parent = new FrameLayout(context);
    viewList.add(parent);
    ViewGroup.LayoutParams midParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    emptyLayout.addView(parent, new FrameLayout.LayoutParams(-1, -1));

    LinearLayout mid = new LinearLayout(context);
    viewList.add(mid);
    mid.setOrientation(LinearLayout.VERTICAL);

    errorImage = new ImageView(context);
    // The bitmap is kept in a field so that releaseResources can recycle it.
    errorBitmap = AppSettings.loadScaledBitmap(context, ResourceIndex.lookupId("R.drawable.error"), AppUtils.scaleByScreen(1f, 0.6f, 1.3f) * 1f);
    errorImage.setPadding(0, 0, 0, 20);
    errorImage.setImageBitmap(errorBitmap);
    mid.addView(errorImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    TextView title = new TextView(context);
    viewList.add(title);
    title.setText(ResourceIndex.lookupId("R.string.error_activity_base_1"));
    title.setPadding(0, 15, 0, 10);
    title.setTextColor(getResources().getColor(ResourceIndex.lookupId("R.color.error_top_txt")));
    title.setTextSize(18f);
    title.setGravity(Gravity.CENTER);

    TextView subTitle = new TextView(context);
    viewList.add(subTitle);
    subTitle.setText(ResourceIndex.lookupId("R.string.error_activity_base_2"));
    subTitle.setPadding(0, 5, 0, 55);
    subTitle.setTextColor(getResources().getColor(ResourceIndex.lookupId("R.color.error_bottom_txt")));
    subTitle.setTextSize(16f);
    subTitle.setGravity(Gravity.CENTER);

    mid.addView(title, midParams);
    mid.addView(subTitle, midParams);

    errorButton = new AyButton(context);
    errorButton.setBackgroundResource(ResourceIndex.lookupId("R.drawable.nodata_before"));
    errorButton.setButtonText(getResources().getString(ResourceIndex.lookupId("R.string.error_activity_base_3")));
    errorButton.setButtonTextColor(Color.BLACK);
    mid.addView(errorButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    // The retry button's touch handling is given this module.
    errorButton.setOnTouchListener(new NoDataTouchListener(this));

    parent.addView(mid, new FrameLayout.LayoutParams(-1, -1));

    mid.setGravity(Gravity.CENTER);
  }

  /**
   * Unlike enableSlide, hideSlide and showSlide change only visibility and leave hasSlide as it
   * is.
   */
  public void hideSlide() {
    slideScroll.setVisibility(View.GONE);
  }
  
  public void showSlide() {
    slideScroll.setVisibility(View.VISIBLE);
  }

  /**
   * Replaces any existing input filters with a single length cap, e.g. 11 characters for the phone
   * field and 6 for the code field.
   */
  private void limitLength(int length, EditText editText) {
    InputFilter[] filters = { new InputFilter.LengthFilter(length) };
    editText.setFilters(filters);
  }

  /**
   * Binds the inflated login form. It colours the title for demo and staging apps, sets up the
   * left title icon the same way as the main title bar, and wires the phone, code, get-code,
   * login, agreement checkbox and terms views to their listeners.
   */
  private void initLoginView() {
    hideEmptyText = (TextView) loginContainer.findViewById(ResourceIndex.lookupId("R.id.title_aylist"));
    loginTitleLayout = (RelativeLayout) loginContainer.findViewById(ResourceIndex.lookupId("R.id.window_title_layout"));
    if (AppIdentity.isDemoApp()) {
      loginTitleLayout.setBackgroundColor(ThemeColors.demoTitleColor);
      hideEmptyText.setTextColor(Color.WHITE);
    } else if (AppIdentity.isStagingApp()) {
      loginTitleLayout.setBackgroundColor(ThemeColors.stagingTitleColor);
      hideEmptyText.setTextColor(Color.WHITE);
    }
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        AppSettings.titleBarHeight);

    hideEmptyLayout = (ImageView) loginTitleLayout.findViewById(ResourceIndex.lookupId("R.id.title_share"));
    setupShareButton(hideEmptyLayout);
    // Uses the same 70% square slot as the main title bar's left icon.
    hideEmptyLayout.setLayoutParams(leftParams);

    loginTitleLayout.setLayoutParams(layoutParams);

    hideEmptyText.setTextSize(AppSettings.listPageSize);
    hideEmptyText.setText(AppUtils.getStringById(context, ResourceIndex.lookupId("R.string._login_first_")));
    hideEmptyText.setSingleLine();
    // From here openLoginPage opens the web login page instead of shaking the agreement text.
    loginReady = true;
    phoneEdit = (EditText_Login) loginContainer.findViewById(ResourceIndex.lookupId("R.id.login_china_new_phone_name"));
    limitLength(11, phoneEdit);
    // findChildView also records the view in viewList for later recycling.
    getCodeLayout = (RelativeLayout_Login) findChildView(loginContainer,
        ResourceIndex.lookupId("R.id.login_china_new_get_code"));
    phoneEdit.setTextChangeListener(new LoginCodeInputListener(this));
    codeEdit = (EditText_Login) loginContainer.findViewById(ResourceIndex.lookupId("R.id.login_china_new_code_num"));
    limitLength(6, codeEdit);
    // Input type 2 is InputType.TYPE_CLASS_NUMBER, which gives both fields a numeric keyboard.
    phoneEdit.setInputType(2);
    codeEdit.setInputType(2);
    loginLayout = (RelativeLayout_Login) loginContainer.findViewById(ResourceIndex.lookupId("R.id.login_china_new_login_layout"));
    codeEdit.setTextChangeListener(new PasswordInputListener(this));
    checkFeatures = (RelativeLayout_Login) loginContainer.findViewById(ResourceIndex.lookupId("R.id.login_china_new_login_qq_layout"));
    registerButton = (Button) loginContainer.findViewById(ResourceIndex.lookupId("R.id.registration"));
    registerButton.setOnClickListener(new SubmitClickListener(this));
    // This layout gets a click listener below but starts hidden.
    checkFeatures.setVisibility(View.GONE);
    getCodeButton = (GetCodeForSMSButton) loginContainer.findViewById(ResourceIndex.lookupId("R.id.login_ui_for_china_check_btn"));
    getCodeButton.setButtonText(AppUtils.getStringById(context, ResourceIndex.lookupId("R.string._login_get_code_")));
    getCodeButton.setCallback(new SmsCodeButtonCallback(this));

    loginLayout.setOnClickListener(new LoginClickListener(this));
    checkFeatures.setOnClickListener(new UserIdClickListener(this));
    agreeCheckBox = (CheckBox) loginContainer.findViewById(ResourceIndex.lookupId("R.id.login_ui_for_china_checkBox"));
    agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedListener(this));
    agreementText = (TextView_Login) loginContainer.findViewById(ResourceIndex.lookupId("R.id.login_ui_for_china_xieyi_txt_click"));
    // setFlags replaces the paint's whole flag set with the underline flag alone.
    agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    agreementText.setOnClickListener(new TermsClickListener(this));
  }

  /**
   * While the overlay shows, both title buttons stop taking clicks and mainLayout is removed from
   * layout. Once loginContainer exists, the title buttons must exist too, so initLayout has to
   * have run in full.
   */
  public void showLogin() {
    if (loginContainer != null) {
      titleShareButton.setClickable(false);
      qrCodeButton.setClickable(false);
      loginContainer.setVisibility(View.VISIBLE);
      if (mainLayout != null) {
        mainLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Reverses showLogin: the title buttons become clickable again and the content returns.
   */
  public void hideLogin() {
    if (loginContainer != null) {
      titleShareButton.setClickable(true);
      qrCodeButton.setClickable(true);
      loginContainer.setVisibility(View.GONE);
      if (mainLayout != null) {
        mainLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * bannerShown, showLoginPrompt and hideHeaderAction show the overlay; hideLoginPrompt and
   * showHeaderAction hide it.
   */
  public void bannerShown() { showLogin(); }
  public void showLoginPrompt() { showLogin(); }
  public void hideLoginPrompt() { hideLogin(); }
  public void hideHeaderAction() { showLogin(); }
  public void showHeaderAction() { hideLogin(); }

  public void clearMainBackground() {
    mainLayout.setBackgroundColor(Color.TRANSPARENT);
  }

  // //////////////// Status Listener ///////////////////
  private void addLoadMoreFooter() {
    loadMoreFooter = (LinearLayout) View.inflate(context,
        ResourceIndex.lookupId("R.layout.listview_load_more_layout"), null);
    loadMoreLayout = (LinearLayout) loadMoreFooter.findViewById(ResourceIndex.lookupId("R.id.load_more_layout"));
    listView.addFooterView(loadMoreFooter);
    loadMoreLayout.setVisibility(View.GONE);
  }

  /**
   * The next two status callbacks are left empty here.
   */
  public void onNotice(String status) {
  }

  public void onEmptyHint(String hint) {

  }

  /**
   * Always reports that this module does not scroll.
   */
  public boolean canScroll() {
    return false;
  }

  /**
   * The flag is stored as well, because checkEmptyState reapplies title bar visibility from it.
   */
  public void hideTitleBar() {
    if (titleBar != null) {
      titleBarHidden = true;
      titleBar.setVisibility(View.GONE);
    }
  }

  public void showTitleBar() {
    if (titleBar != null) {
      titleBarHidden = false;
      titleBar.setVisibility(View.VISIBLE);
    }
  }

  public void hideShareButton() {
    if (titleShareButton != null) {
      titleShareButton.setVisibility(View.GONE);
    }
  }

  public ImageView getShareButton() {
    return titleShareButton;
  }

  /**
   * With AppSettings.enabledFlag set, a staging app gets the menu icon and other apps hide the
   * button. Without it the button shows a back icon, with its own variant for demo and staging
   * apps. In all three cases PromoClickListener handles clicks.
   */
  private void setupShareButton(ImageView shareButton) {
    shareButton.setEnabled(true);
    shareButton.setClickable(true);

    if (com.dalrator.sdk.config.AppSettings.enabledFlag) {
      if (AppIdentity.isStagingApp()) {
        shareButton.setImageResource(ResourceIndex
            .lookupId("R.drawable.menu"));
      } else {
        shareButton.setVisibility(View.GONE);
      }
    } else {
      shareButton.setVisibility(View.VISIBLE);
      if (AppIdentity.isDemoApp() || AppIdentity.isStagingApp()) {
        shareButton.setImageResource(ResourceIndex.lookupId("R.drawable.back_icon_car"));
      } else {
        shareButton.setImageResource(ResourceIndex.lookupId("R.drawable.back_icon"));
      }
    }
    shareButton.setOnClickListener(new PromoClickListener(this));
  }

  /**
   * Inflates the title bar and applies the demo or staging colours. It places the left share
   * button and the right button in their square slots, hides the right button, and adds the bar to
   * mainLayout.
   */
  private void initTitleBar() {
    titleBar = (RelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.window_title"), null);
    titleBar.setLayoutParams(titleBarParams);
    titleText = (TextView) titleBar.findViewById(ResourceIndex.lookupId("R.id.title_aylist"));
    titleText.setSingleLine();
    titleText.setTextSize(AppSettings.listPageSize);
    if (AppIdentity.isDemoApp()) {
      titleBar.setBackgroundColor(ThemeColors.demoTitleColor);
      titleText.setTextColor(Color.WHITE);
    } else if (AppIdentity.isStagingApp()) {
      titleBar.setBackgroundColor(ThemeColors.stagingTitleColor);
      titleText.setTextColor(Color.WHITE);
    }

    titleShareButton = (ImageView) titleBar.findViewById(ResourceIndex.lookupId("R.id.title_share"));
    titleShareButton.setLayoutParams(leftParams);
    setupShareButton(titleShareButton);
    
    qrCodeButton = (ImageView) titleBar.findViewById(ResourceIndex.lookupId("R.id.title_qrcode"));
    qrCodeButton.setLayoutParams(rightParams);
    
    qrCodeButton.setEnabled(true);
    qrCodeButton.setClickable(true);
    // The right button stays hidden until onDataReady gives it a role.
    qrCodeButton.setVisibility(View.GONE);
    // Added before contentFrame, so the bar sits at the top of the vertical mainLayout.
    mainLayout.addView(titleBar, titleBarParams);
  }

  /**
   * While loginReady is false, the agreement text turns red and plays the shake animation.
   * Otherwise LoginActivity starts with the URL in the "weburl" extra.
   */
  private void openLoginPage(String weburl) {
    if (!loginReady) {
      agreementText.setTextColor(Color.RED);
      agreementText.startAnimation(AnimationUtils.loadAnimation(context,
    		  ResourceIndex.lookupId("R.anim.shake")));
    } else {
      Intent intent = new Intent();
      intent.putExtra("weburl", weburl);
      intent.setClass(context, LoginActivity.class);
      context.startActivity(intent);
    }
  }

  /**
   * Each of these three setups replaces qrCodeButton's icon and listener, so the last one called
   * decides the button's role.
   */
  private void setupSearchButton() {
    if (AppIdentity.isDemoApp() || AppIdentity.isStagingApp()) {
      qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.search_icon_title_right_car"));
    } else {
      qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.search_icon_title_right"));
    }
    qrCodeButton.setVisibility(View.VISIBLE);
    qrCodeButton.setEnabled(true);
    qrCodeButton.setClickable(true);
    qrCodeButton.setOnClickListener(new ItemClickListener(this));

  }

  private void setupScannerButton() {
    qrCodeButton.setImageResource(ResourceIndex
        .lookupId("R.drawable.scanner_icon"));
    qrCodeButton.setVisibility(View.VISIBLE);
    qrCodeButton.setEnabled(true);
    qrCodeButton.setClickable(true);
    qrCodeButton.setOnClickListener(new QrScanClickListener(this));
  }

  private void setupForumButton() {
    qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.forum"));
    qrCodeButton.setVisibility(View.VISIBLE);
    qrCodeButton.setEnabled(true);
    qrCodeButton.setClickable(true);
    qrCodeButton.setOnClickListener(new ChildItemClickListener(this));
  }

  /**
   * Set by enableSlide and setSlideVisible. bindEntry then takes the banner-only path and sends no
   * request.
   */
  private boolean hasSlide = false;
  /**
   * Stops onDataReady from binding the banner a second time after bindEntry has bound it.
   */
  private boolean bannerShown = false;

  /**
   * The feature flags below are set by loadFeatures and reset by onDataReady when it uses them.
   */
  public boolean hasForumButton = false;
  boolean noForumCheck = false;
  public boolean hasSearchButton = false;
  public boolean hasScannerButton = false;
  public boolean hasThirdButton = false;
  public boolean unusedFlag = false;

  /**
   * True after onPauseSuspend paused the gallery; it is cleared whenever the gallery is resumed.
   */
  private boolean slideResumed = false;
  /**
   * Becomes true at the first onDataReady and is exposed through isReady.
   */
  private boolean ready = false;
  /**
   * While true, the search button wins over scanner and forum in onDataReady. Certain page and
   * theme combinations set it to false.
   */
  private boolean hideOnEmpty = true;
  private String theme;
  private ImageView titleShareButton;

  private LinearLayout backgroundContainer;

  public void enableSlide() {
    hasSlide = true;
    slideScroll.setVisibility(View.VISIBLE);
  }

  /**
   * Sets hasSlide whichever value is passed, so bindEntry takes the banner path afterwards.
   */
  public void setSlideVisible(boolean visible) {
    hasSlide = true;
    if (visible) {
      slideScroll.setVisibility(View.GONE);
    } else {
      slideScroll.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A null productId becomes 0. eventType goes through Integer.parseInt, so a non-numeric string
   * throws NumberFormatException before any activity opens.
   */
  public void loadData(Long rootId, Long parentId, String eventType, String mapid, Long productId) {
    if (productId == null) {
      productId = 0L;
    }
    AppUtils.openItemActivity(rootId, parentId, Integer.parseInt(eventType), mapid, productId, EngineCore.prefs, context);
  }

  public void openItem(Long rootId, Long parentId, String eventType, String mapid, Long productId) {
    loadData(rootId, parentId, eventType, mapid, productId);
  }

  public void onRightButtonClick(Long rootId, Long parentId, String eventType, String mapid, Long productId) {
    loadData(rootId, parentId, eventType, mapid, productId);
  }

  public boolean isReady() {
    return ready;
  }

  /**
   * Read from the "type" preference in bindEntry, not from the entry itself; it drives the
   * background, login, empty-state and button choices.
   */
  private int pageType;
  boolean hasSlidePublic = false;
  private LinearLayout loadMoreFooter;
  public LinearLayout loadMoreLayout;

  /**
   * With hasSlide set, this only stores the entry and, in banner mode, binds the banner with no
   * event, with no request and no login check. Otherwise it loads settings, applies the page-type
   * rules, and for non-root entries decides between the login overlay and a request.
   */
  public void bindEntry(EngineEvent entry) {
    currentEntry = entry;
    if (hasSlide) {
      DebugLog.log("Banner", "slideViewModule.showNewGoodsBanner => " + slideView.bannerMode);
      if (slideView.bannerMode) {
        slideView.bindData(null, context);
        bannerShown = true;
      }
    } else {
      currentItemInfo = AppUtils.findItem(entry.getItemId(), entry.getParentId());
      if (listView != null) {
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        addLoadMoreFooter();
      }
      // Page type and theme come from shared preferences, so they reflect whatever was stored last
      // rather than this entry.
      pageType = EngineCore.prefs.getInt("type", 0);
      theme = EngineCore.prefs.getString("theme", "");
      // A theme that does not parse as a number leaves theme_id at 0, e.g. "" gives 0 and "7"
      // gives 7.
      long theme_id = 0;
      if (theme != null) {
        try {
          theme_id = Long.parseLong(theme);
        } catch (Exception e) {
        }
      }

      // without a network, an empty page stops here
      if (NetworkUtils.getNetworkType(context) == NetworkUtils.networkNone) {
        // checkEmptyState relies on pageType, theme and currentItemInfo set just above. When it
        // returns true, the background, login decision and request are all skipped.
        if (checkEmptyState()) {
          return;
        }
      }

      if (1 == pageType) {
        needsBackground = true;
      }
      initBackground();
      // Page type 1 with theme id 7, 2, 0 or 6 switches off the search-button priority. Because an
      // unparsable theme gives 0, page type 1 with an empty theme also lands here.
      if ((1 == pageType)
          && ((theme_id == 7L) || (theme_id == 2L)
              || (theme_id == 0L) || (theme_id == 6L))) {
        hideOnEmpty = false;
      }
      // This page type suppresses the forum button, needs the login check and drops search
      // priority.
      if (100000018 == pageType) {
        noForumCheck = true;
        hasLoginCheck = true;
        hideOnEmpty = false;
      }
      if (pageType == 25
          || pageType == 24 || pageType == 31) {
        hasLoginCheck = true;
      }
      if (hasSlide) {
        Item bannerItem = AppUtils.findFirstEntryItem(entry);
        if (bannerItem != null) {
          EngineEvent bannerTransaction = new EngineEvent(bannerItem.getItemId(), bannerItem.getParentId(),
        		  0, "15");
          slideView.bindData(bannerTransaction, context);

          bannerShown = true;
        }
      }
      // The root entry gets neither a login check nor a request on this path.
      if (entry.getItemId() != AppSettings.rootItemId) {

        // Page types other than 1, 8 and 12 get this drawable as the module background.
        if ((pageType != 1) && (pageType != 8)
            && (pageType != 12)) {
          setBackgroundResource(ResourceIndex.lookupId("R.drawable.toumingtu_03"));
        }
        // When access is granted, the engine is asked for the entry with this module as listener,
        // and its answer comes back through this module's listener methods.
        boolean shouldLogin = LoginAdapter.checkAccessLevel(entry, this, hasLoginCheck);
        if (shouldLogin) {
          showLogin();
        } else {
          hideLogin();
          EngineCore.instance.sendRequest(entry, this);
        }
      }
    }
  }

  /**
   * Sets the four button flags from child types "18", "13", "14" and "22" of the current item.
   * Flags only ever turn true here; onDataReady resets the one it uses.
   */
  private void loadFeatures() {
    List features = new ArrayList();
    Long featureId = currentEntry.getItemId();
    // the root item with a single child takes its features from that child
    if (currentEntry.getItemId() == AppSettings.rootItemId) {
      // When the root has exactly one item at AppSettings.listDepth, that child supplies the
      // features; with zero or several, the root itself does.
      List children = AppUtils.getItemsByLevel(currentEntry.getItemId().longValue(), AppSettings.listDepth);
      if (children.size() == 1)
        featureId = ((Item) children.get(0)).getItemId();
    }
    features = AppUtils.getChildItems(featureId, "18", 0);
    // Forum children are ignored when noForumCheck is set by page type 100000018.
    if (features.size() > 0 && !noForumCheck) {
      hasForumButton = true;
    }
    features = AppUtils.getChildItems(featureId, "13", 0);
    if (features.size() > 0) {
      hasScannerButton = true;
    }
    features = AppUtils.getChildItems(featureId,
        "14", 0);
    if (features.size() > 0) {
      hasThirdButton = true;
    }
    features = AppUtils.getChildItems(featureId, "22", 0);
    if (features.size() > 0) {
      hasSearchButton = true;
    }
  }

  /**
   * The engine's hide callback finishes loading by running onDataReady.
   */
  @Override
  public void onHide() {
    onDataReady();
  }

  /**
   * Runs when a request ends. It dismisses the loading dialog and refreshes the list adapter,
   * recomputes feature flags and the background, and picks the right title button. It then shows
   * the empty panel or resumes the banner.
   */
  public void onDataReady() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    if (listAdapter != null) {
      listAdapter.notifyDataSetChanged();
    }
    loadFeatures();

    initBackground();
    // Priority is search, then scanner, then forum while hideOnEmpty holds, and scanner then forum
    // otherwise. Only the chosen flag is reset, e.g. with both search and scanner found, search is
    // shown and hasScannerButton stays true.
    if (hideOnEmpty) {
      if (hasSearchButton) {
        setupSearchButton();
        hasSearchButton = false;
      } else if (hasScannerButton) {
        setupScannerButton();
        hasScannerButton = false;
      } else if (hasForumButton) {
        setupForumButton();
        hasForumButton = false;
      }
    } else {
      if (hasScannerButton) {
        setupScannerButton();
        hasScannerButton = false;
      } else if (hasForumButton) {
        setupForumButton();
        hasForumButton = false;
      }
    }
    ready = true;
    // The banner is bound and resumed only when checkEmptyState finds the page not empty.
    if (!checkEmptyState()) {
      if (hasSlide) {
        if (slideView.bannerMode) {
          // Binds once in banner mode, since bindEntry may already have done it; the gallery
          // resumes either way.
          if (!bannerShown) {
            slideView.bindData(null, context);
          }
          slideView.resumeGallery();
          slideResumed = false;
        } else {
          // Outside banner mode, the banner is built from the entry's first item with the fixed
          // "15" argument. If there is no such item, nothing is bound or resumed.
          Item bannerItem = AppUtils.findFirstEntryItem(currentEntry);
          if (bannerItem != null) {
            EngineEvent bannerTransaction = new EngineEvent(bannerItem.getItemId(), bannerItem.getParentId(),
                0, "15");
            if (!bannerShown) {
              slideView.bindData(bannerTransaction, context);
            }
            slideView.resumeGallery();
            slideResumed = false;
          }
        }
      }
    }
  }

  /**
   * The "no data" text panel; emptyLayout is the network-error panel.
   */
  private LinearLayout emptyTextLayout;

  /**
   * The helpers below keep the two panels mutually exclusive: showing one hides the other.
   */
  private void hideEmptyState() {
    if (emptyTextLayout != null && emptyTextLayout.getVisibility() == View.VISIBLE) {
      emptyTextLayout.setVisibility(View.GONE);
    }
  }

  public void showEmptyView() { showEmptyState(); }

  private void showEmptyState() {
    if (emptyTextLayout != null && emptyTextLayout.getVisibility() == View.GONE) {
      emptyTextLayout.setVisibility(View.VISIBLE);
    }
    hideEmptyLayoutView();
  }

  private void hideEmptyLayoutView() {
    if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
      emptyLayout.setVisibility(View.GONE);
    }
  }

  private void showEmptyLayoutView() {
    if (emptyLayout != null && emptyLayout.getVisibility() == View.GONE) {
      emptyLayout.setVisibility(View.VISIBLE);
    }
    hideEmptyState();
  }

  /**
   * With no network, the error panel with its retry button appears; otherwise the plain "no data"
   * text appears.
   */
  public void updateEmptyState() {
    if(NetworkUtils.getNetworkType(context)== NetworkUtils.networkNone){
    	showEmptyLayoutView();
    }else{
    	showEmptyState();
    }
  }

  public void hideEmptyViews() {
    hideEmptyLayoutView();
    hideEmptyState();
  }

  /**
   * Returns true only when the page has no child items, is not exempt, and an empty panel was just
   * shown; bindEntry stops on true and onDataReady skips the banner. theme must already be set by
   * bindEntry.
   */
  private boolean checkEmptyState() {
    // Page type 4 hides the retry button whatever the outcome.
    if (pageType == 4) {
      errorButton.setVisibility(View.GONE);
    }
    if (currentItemInfo != null && currentItemInfo.getType().equals("202")) {
      hideEmptyViews();
    } else {
      int size = AppUtils.getChildItemsOf(currentEntry.getItemId().longValue()).size();

      // Reapplies the title bar visibility recorded by hideTitleBar and showTitleBar.
      if (titleBarHidden) {
        titleBar.setVisibility(View.GONE);
      } else {
        titleBar.setVisibility(View.VISIBLE);
      }
      if (size != 0) {
        hideEmptyViews();
      } else if (size == 0) {
        // These page types, or theme "9", count as filled even with zero children, e.g. page type
        // 24 with no children hides both panels and returns false.
        if (pageType == 8
            || pageType == 10
            || pageType == 202
            || pageType == 100000018
            || pageType == 100000019
            || pageType == 24
            || pageType == 25
            || pageType == 9
            || theme.equals("9")) {
          hideEmptyViews();
        } else {
          updateEmptyState();
          return true;
        }
      }
    }

    return false;
  }

  /**
   * When LoginAdapter.syncConnected() is true, the overlay is hidden without an access check. Demo
   * apps also rewrite the title, and a paused gallery or stopped background timer is restarted.
   */
  public void onResumeRefresh() {
    boolean shouldLogin = LoginAdapter.syncConnected() ? false : LoginAdapter.checkAccessLevel(currentEntry, this, hasLoginCheck);
    if (shouldLogin) {
      showLogin();
    } else {
      hideLogin();
    }
    if (AppIdentity.isDemoApp()) {
      updateTitle(currentTitle);
    }
    if (hasSlide && slideResumed) {
      slideView.resumeGallery();
      slideResumed = false;
    }
    if (hasBackground && !backgroundShown) {
      backgroundView.startTimer();
      backgroundShown = true;
    }
  }

  public void refresh() {
  }

  public void teardown() {
  }

  /** Called by SignInTask once the login overlay's sign-in succeeded: request the content. */
  public void onPause7() {
    reload();
  }

  /**
   * Pauses the gallery and stops the background timer, recording both in flags so that
   * onResumeRefresh restarts only what was stopped here.
   */
  public void onPauseSuspend() {
    if (hasSlide && !slideResumed) {
      slideView.pauseGallery();
      slideResumed = true;
    }
    if (hasBackground) {
      if (backgroundShown) {
        backgroundView.stopTimer();
        backgroundShown = false;
      }
    }
  }

  /**
   * One specific item id shows the selected car's two names joined by "-", e.g. "A" and "B" give
   * "A-B", and shows a fixed prompt when none is selected. Other items show the message, with null
   * shown as an empty string. Any exception is swallowed.
   */
  private void updateTitle(String message) {
    try {
      // this item shows the selected car as its title
      if ((currentEntry.getItemId().longValue() - 228761L) == 0) {
        LocalCarInfo selectedCar = LocalCarInfo.findSelected(LocalCarInfo.loadLocalCars(context));
        if (selectedCar == null) {
          titleText.setText("选择车型");
        } else {
          String main = selectedCar.mainName;
          String child = selectedCar.childName;
          titleText.setText(main + "-" + child);
        }
      } else {
        if (titleText != null) {
          if (message == null) {
            titleText.setText("");
          } else {
            titleText.setText(message);
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Stored by onMessage so that onResumeRefresh can reapply it in the demo app.
   */
  public String currentTitle = "";

  /**
   * Stores the message, then sets it as the title, with null shown as empty text; demo apps route
   * it through updateTitle instead.
   */
  @Override
  public void onMessage(String message) {
    currentTitle = message;
    if (!AppIdentity.isDemoApp()) {
      if (titleText != null) {
        if (message == null) {
          titleText.setText("");
        } else {
          titleText.setText(message);
        }
      }
    } else {
      updateTitle(message);
    }
  }

  /**
   * Views gathered for recycling. releaseResources sets it to null, and findChildView and
   * releaseResources recreate it when needed.
   */
  public List viewList = new ArrayList();
  /**
   * Gates the loading dialog in onShow.
   */
  private boolean loadingEnabled = true;
  boolean extraFlag = false;
  boolean hideSlide = false;

  /**
   * A hook that releaseResources calls before collecting its own views, so an override can add
   * views to viewList first.
   */
  public void onRelease() {
  }

  /**
   * Collects the module's views, including this module, into viewList, recycles each view tree,
   * then empties and nulls the list. It also clears the gallery adapter, drops the list view,
   * recycles the error bitmap and asks for garbage collection.
   */
  public void releaseResources() {
    if (viewList == null) {
      viewList = new ArrayList();
    }
    onRelease();
    viewList.add(nameEdit);
    viewList.add(slideView);
    viewList.add(titleBar);
    viewList.add(listContainer);
    viewList.add(mainLayout);
    viewList.add(loginContainer);
    viewList.add(slideScroll);
    viewList.add(hasSlideLayout);
    viewList.add(bottomLayout);
    viewList.add(contentFrame);
    viewList.add(emptyLayout);
    viewList.add(emptyTextLayout);
    viewList.add(loadMoreFooter);
    viewList.add(loadMoreLayout);
    viewList.add(titleText);
    viewList.add(qrCodeButton);
    viewList.add(titleShareButton);
    viewList.add(emptyText);
    viewList.add(errorImage);
    viewList.add(errorButton);
    viewList.add(getCodeButton);
    viewList.add(phoneEdit);
    viewList.add(codeEdit);
    viewList.add(loginLayout);
    viewList.add(checkFeatures);
    viewList.add(hideEmptyText);
    viewList.add(loginTitleLayout);

    viewList.add(hideEmptyLayout);
    viewList.add(registerButton);

    viewList.add(this);
    for (Object view : viewList) {
      AppUtils.recycleViewTree((View) view);
    }
    viewList.clear();
    viewList = null;
    if (pendingView != null) {
      pendingView = null;
    }
    if (imageAdapter != null) {
      imageAdapter.clearImages();
      imageAdapter = null;
    }
    if (listView != null) {
      listView = null;
    }
    AppUtils.recycleBitmap(errorBitmap);
    System.gc();
  }

  /**
   * Same as findViewById but also records the result in viewList, so releaseResources recycles it.
   */
  public View findChildView(View view, int id) {
    View childView = view.findViewById(id);
    if (viewList == null) {
      viewList = new ArrayList();
    }
    viewList.add(childView);
    return childView;
  }

  /**
   * A single no-argument notification hook.
   */
  public interface Callback {
    void onCallback();
  }

  /**
   * Something that can be told to refresh.
   */
  public interface Refreshable {
    void refresh();
  }

  /**
   * Gallery adapter whose images list holds drawable resource ids; each row is a
   * SpotliveImageView, full width and itemHeight tall.
   */
  class GalleryImageAdapter extends BaseAdapter {

    List images;
    Context context;
    int itemHeight;

    /**
     * Empties the list and notifies the gallery; releaseResources calls it before dropping the
     * adapter.
     */
    public void clearImages() {
      images.clear();
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return images.size();
    }

    /**
     * The item is just its position, and every id is 0.
     */
    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ModuleViews views;
      // Recycled rows keep their ModuleViews holder as a tag, so the image view is built once per
      // row view and only its image is replaced.
      if (convertView == null) {
        views = new ModuleViews();
        views.logoImage = new SpotliveImageView(context);
        views.logoImage.setLayoutParams(new Gallery.LayoutParams(LayoutParams.FILL_PARENT, itemHeight));
        views.logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        convertView = views.logoImage;
        convertView.setTag(views);
      } else {
        views = (ModuleViews) convertView.getTag();
      }
      // Each entry must be an Integer resource id, or the cast fails.
      views.logoImage.setImageResource((Integer) images.get(position));
      return convertView;
    }
  }

  /**
   * Requests the current entry again. Does nothing until bindEntry has set currentEntry.
   */
  public void reload() {
    if (currentEntry != null) {
      EngineCore.instance.sendRequest(currentEntry, this);
    }
  }

  public void onHideEvent() {

  }

  /**
   * Shows the loading dialog when loading is enabled, creating it if onDataReady has discarded it
   * and skipping show when it is already showing.
   */
  @Override
  public void onShow() {
    if (loadingEnabled) {
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog(context, 0);
      }
      if (loadingDialog != null && !loadingDialog.isShowing()) {
        loadingDialog.show();
      }
    }
  }

  /**
   * Scroll changes are ignored here.
   */
  public void onScrollChanged(float dx, float dy) {

  }

  public void onShowEvent() {

  }
}
