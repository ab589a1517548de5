/*
 * Drives a two-page, swipeable qualification-audit screen: the first page lists audit status
 * through a TimelineAdapter, and the second page is a form of organization, contact and
 * certificate fields plus four photo slots. The constructor reads the stored user info, bindEntry
 * inflates and wires both pages, and onLoaded later takes fresh user info, records the membership
 * value as auditState and posts the organization data to the handler so it can be shown in the
 * form. auditState governs the whole screen: while it equals 1 the pickers and the submit action
 * show a busy dialog instead of acting. Submitting runs validateInput, which copies every field
 * into string members, then buildSubmitParams turns those members into JSON and an AuditTask sends
 * them along with any photo paths.
 */
package com.dalrator.sdk.ui.module.audit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.PhoneValidator;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.TermsOfUseModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.login.RegistrationItemView;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.MessageDialog;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.user.EmailValidator;
import com.dalrator.sdk.user.UserAuditInfo;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditInfoModule extends SpotliveModule implements
        DataCallback, ActionSheet.ActionSheetListener {

    /**
     * Serves a fixed list of page views to the ViewPager. Each page view is also its own key
     * object, which is why isViewFromObject is a plain identity check.
     */
    class AuditPagerAdapter extends PagerAdapter {

        /**
         * Filled by bindEntry with firstPage then secondPage, so index 0 is the status list and
         * index 1 is the form.
         */
        List pageViews;

        public AuditPagerAdapter(List pages) {
            pageViews = pages;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) pageViews.get(position), 0);
            return pageViews.get(position);
        }
    }

    /**
     * Static, so the value is shared by every instance of this module and outlives any single
     * screen.
     */
    static boolean auditLoaded = false;
    private RegistrationItemView userTypeItem;
    private RegistrationItemView companyNameItem;
    private RegistrationItemView companyManagerItem;
    private RegistrationItemView companyPhoneItem;
    private RegistrationItemView companyAddressItem;
    private RegistrationItemView zipCodeItem;
    private RegistrationItemView contactNameItem;
    private RegistrationItemView contactIdItem;
    private RegistrationItemView contactPhoneItem;
    private RegistrationItemView contactEmailItem;
    private RegistrationItemView certificateTypeItem;
    private RegistrationItemView registrationNumberItem;
    private RegistrationItemView organizationCodeItem;
    private RegistrationItemView taxNumberItem;
    private RegistrationItemView computerCodeItem;
    private RegistrationItemView otherCertNameItem;
    private RegistrationItemView otherCertNumberItem;
    private TextView userTypeTitle;
    private TextView companyApplyTitle;
    private TextView companyInfoTitle;
    private TextView companyApplyInfoTitle;
    private TextView pictureTitle;
    private TextView agreementText2;
    private TextView agreementLink;

    /**
     * Created in setItemListeners, so it stays null until bindEntry has run.
     */
    com.dalrator.sdk.ui.view.MessageDialog progressDialog;

    /**
     * Tab indexes that match the order of the pages list; initCursor starts on firstIndex.
     */
    private final int firstIndex = 0;
    private final int secondIndex = 1;

    private RelativeLayout photoLayout1;
    private RelativeLayout photoLayout2;
    private RelativeLayout photoLayout3;
    private RelativeLayout photoLayout4;

    private LinearLayout firstPage;
    private ScrollView secondPage;
    private AyButton infoButton;

    /**
     * Underline width and left margin in pixels, computed from the screen width in initCursor.
     */
    int cursorWidth;
    int cursorMargin;
    int currentPosition;
    Animation animation;

    private AuditPagerAdapter pagerAdapter;

    private List pages = new ArrayList();

    private ListView listView11;

    /**
     * Holds the user type code from UserAuditInfo.userTypeToCode, not the display text;
     * fillStoredFields converts it back with codeToUserType.
     */
    String userType;
    private String certificateType;

    private String organizationName;

    private String legalRepresentative;

    private String organizationPhone;

    private String organizationAddress;

    private String zipCode;

    private String contactName;

    private String contactId;

    private String contactPhone;

    private String contactEmail;

    private String businessRegisterId;

    private String organizationId;

    private String taxRegistrationId;

    private String computerId;

    private String otherCertificateName;

    private String otherCertificateId;

    private RelativeLayout_Login submitLayout;

    private TextView_Login submitButton;

    /**
     * The task in flight; submitAudit cancels any earlier task that is not cancelled yet before it
     * builds a new one.
     */
    private AuditTask submitTask;

    ImageView codePhoto;

    ImageView licensePhoto;

    ImageView idCardPhoto;

    ImageView lastPhoto;

    /**
     * Paths of the chosen photos; submitAudit needs at least four of them when the user type asks
     * for photos.
     */
    List photoPaths;

    /**
     * Adapter of the status list; its mode is set to auditState both in initFirstPage and in
     * onLoaded.
     */
    TimelineAdapter listAdapter5;

    private LinearLayout pictureLayout;

    /**
     * Value of what for the message that onEmptyHint posts; sendAuditInfo posts what = 1 instead.
     */
    private static final int MSG_POST_RESULT = 0;

    /**
     * Chooses the list that showPicker opens and the way onPickerItemSelected reads the chosen
     * index; any value other than REQUEST_USER_TYPE or REQUEST_AUDIT_TYPE opens no sheet.
     */
    int pickerType = 0;
    int mode = 0;
    public static final int REQUEST_USER_TYPE = 1;
    public static final int REQUEST_AUDIT_TYPE = 2;

    /**
     * Last non-null hint given to onEmptyHint; a null hint keeps the earlier text.
     */
    String statusMessage;
    /**
     * Parsed user info, loaded from storage in the constructor and replaced in onLoaded whenever a
     * non-null string arrives.
     */
    private UserInfo auditInfo;
    private LinearLayout mainLayout3;

    private int textSize;

    LinearLayout cursor;
    TextView firstTab;
    TextView secondTab;
    ViewPager viewPager;

    int selectedColor;
    int unselectedColor;

    Bitmap cachedBitmap;
    /**
     * Membership value taken from auditInfo; 0 means no form data is filled, and 1 means an audit
     * is in progress, during which editing and submitting are blocked.
     */
    int auditState = 0;
    View.OnClickListener photoClickListener;
    View.OnClickListener submitClickListener;

    /**
     * Listeners, colors and textSize are prepared here because initSecondPage, which runs later
     * from bindEntry, attaches the listeners and uses the sizes and colors.
     */
    public AuditInfoModule(Context context) {
        super(context);

        selectedColor = getResources().getColor(ResourceIndex.lookupId("R.color.audit_color_select"));
        unselectedColor = getResources().getColor(ResourceIndex.lookupId("R.color.audit_color_unselect"));

        photoClickListener = new PhotoClickListener(this);

        submitClickListener = new SubmitClickListener(this);

        // The result is cast to int, so any fraction from the screen-based scaling is dropped.
        textSize = (int) AppUtils.scaleByScreen(14, 12, 16);
        // Only stored info is read here; fresh info comes later through onLoaded.
        loadAuditInfo();
    }

    /**
     * Hands the organization info to the handler as message what = 1 with the info as obj; on null
     * it only logs and posts nothing, so the form keeps whatever it already shows.
     */
    private void sendAuditInfo(UserAuditInfo info) {
        if (info == null) {
            DebugLog.log("UserAuditInfo", "info == null");
            return;
        } else {
            DebugLog.log("UserAuditInfo", "info != null \u53d1\u9001\u4fe1\u606f");
            DebugLog.log("UserAuditInfo", info.toString());
        }
        Message message = new Message();
        message.what = 1;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * True only for auditState 1; showPicker, fillFields and submitAudit use it to block or lock
     * editing.
     */
    final boolean isAuditing() {
        return auditState == 1;
    }

    /**
     * Sizes the underline below the two tabs so it covers half the screen minus margins. For a
     * 1080 x 1920 screen, the margin is 1080 / 40 = 27, the width is (1080 - 108) / 2 = 486, and
     * the height is 1920 / 150 = 12 after integer division.
     */
    private void initCursor() {
        cursorMargin = SpotliveTabBarRootActivity.getScreenWidth() / 40;

        cursorWidth = (SpotliveTabBarRootActivity.getScreenWidth() - cursorMargin * 4) / 2;
        int cursorHeight = SpotliveTabBarRootActivity.getScreenHeight() / 150;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                cursorWidth, cursorHeight);
        params.leftMargin = cursorMargin;
        cursor.setLayoutParams(params);

        cursor.setBackgroundColor(selectedColor);
        // The initial state is the first tab: it gets the selected color and the second tab the
        // unselected one.
        currentPosition = firstIndex;
        firstTab.setTextColor(selectedColor);
        secondTab.setTextColor(unselectedColor);
    }

    /**
     * Builds the status list page. It needs auditInfo to be loaded already, so the adapter starts
     * in the right mode before onLoaded refreshes it.
     */
    private void initFirstPage() {
        firstPage = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.audit_layout_first"), null);
        listView11 = (ListView) findChildView(firstPage,
                ResourceIndex.lookupId("R.id.audit_layout_first_listview"));
        listView11.setDividerHeight(0);
        // With no auditInfo, auditState keeps its current value, which is 0 on a new instance.
        if (auditInfo != null)
            auditState = auditInfo.getMembership();
        listAdapter5 = new TimelineAdapter(context);
        listAdapter5.setMode(auditState);
        listView11.setAdapter(listAdapter5);
        // Item clicks go to ItemSelectListener, which gets this module as its owner.
        listView11.setOnItemClickListener(new ItemSelectListener(this));
    }

    /**
     * Static bridges that let the helper classes built with this module reach its private methods.
     */
    static Bitmap rotateBitmap(AuditInfoModule page, int degrees, Bitmap bitmap) { return page.rotateBitmap(degrees, bitmap); }

    // the handler's what = 1 fills the form (posting the info again would loop forever)
    static void sendAuditInfo(AuditInfoModule page, UserAuditInfo info) { page.fillFields(info); }

    /**
     * Static bridge to the private setItemsEnabled below.
     */
    static void setItemsEnabled(AuditInfoModule page, boolean focusable) { page.setItemsEnabled(focusable); }

    /**
     * Rotates only bitmaps that are portrait or square; landscape bitmaps come back unchanged. For
     * example, 600 x 800 rotated by 90 becomes 800 x 600, while 800 x 600 is returned as it was.
     */
    private Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        if (bitmap.getWidth() <= bitmap.getHeight()) {
            matrix.reset();
            matrix.setRotate(degrees);
            // createBitmap with a matrix returns a new bitmap; the caller gets that one, and the
            // one passed in is left as it was.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Clears every pending message and callback, so nothing queued by sendAuditInfo or onEmptyHint
     * reaches the module after release.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Puts the values held in the string fields back into the form, so it shows what validateInput
     * last captured. The two picker items are always set as not editable.
     */
    private void fillStoredFields(boolean editable) {
        setItemsEnabled(true);
        // Set before the values are written, in the same way as in fillFields.
        auditLoaded = true;

        companyNameItem.setValue(organizationName, editable);
        companyManagerItem.setValue(legalRepresentative, editable);
        companyPhoneItem.setValue(organizationPhone, editable);
        companyAddressItem.setValue(organizationAddress, editable);
        zipCodeItem.setValue(zipCode, editable);

        contactNameItem.setValue(contactName, editable);
        contactIdItem.setValue(contactId, editable);
        contactEmailItem.setValue(contactEmail, editable);
        contactPhoneItem.setValue(contactPhone, editable);

        // userType holds a code, so it is turned back into display text before it is shown.
        userTypeItem.setValue(UserAuditInfo.codeToUserType(userType), false);
        certificateTypeItem.setValue(certificateType, false);

        registrationNumberItem.setValue(businessRegisterId, editable);
        organizationCodeItem.setValue(organizationId, editable);
        taxNumberItem.setValue(taxRegistrationId, editable);
        computerCodeItem.setValue(computerId, editable);
        otherCertNameItem.setValue(otherCertificateName, editable);
        otherCertNumberItem.setValue(otherCertificateId, editable);
    }

    /**
     * Shows one image in all four photo slots: has_upload when the stored image flag equals
     * uploadedValue, otherwise take_photo, which also covers a null flag.
     */
    private void showPhotos(UserAuditInfo info) {
        String storedImgForm = info.getImgForm();
        int drawableId;
        if (storedImgForm != null
                && storedImgForm.equals(AuditInfoModule.this.uploadedValue))
            drawableId = ResourceIndex.lookupId("R.drawable.has_upload");
        else
            drawableId = ResourceIndex.lookupId("R.drawable.take_photo");
        codePhoto.setImageResource(drawableId);
        idCardPhoto.setImageResource(drawableId);
        lastPhoto.setImageResource(drawableId);
        licensePhoto.setImageResource(drawableId);
    }

    /**
     * Nothing is filled when auditState is 0. The picker items always get false, whatever editable
     * is.
     */
    private void fillFields(UserAuditInfo info) {
        // only filled once an audit exists; values stay editable unless it is in progress
        boolean available = auditState == 0 ? true : false;
        // Inputs are enabled first, so that setValue with editable false is what makes them
        // read-only, not the earlier lock from bindEntry.
        if (!available) {
            setItemsEnabled(true);
            if (!auditLoaded)
                auditLoaded = !available;
            // Read-only only while the audit is in progress.
            boolean editable = isAuditing() ? false : true;

            showPhotos(info);
            companyNameItem.setValue(info.getOrganizationName(), editable);
            companyManagerItem.setValue(info.getLegalRepresentative(), editable);
            companyPhoneItem.setValue(info.getOrganizationPhone(), editable);
            companyAddressItem.setValue(info.getOrganizationAddres(), editable);
            zipCodeItem.setValue(info.getZipCode(), editable);

            contactNameItem.setValue(info.getContactName(), editable);
            contactIdItem.setValue(info.getContactID(), editable);
            contactPhoneItem.setValue(info.getContactPhone(), editable);
            contactEmailItem.setValue(info.getContactEmail(), editable);

            // The photo area is shown only when the display text equals this particular user type
            // literal; any other value or null hides it.
            String tempUserType = UserAuditInfo.codeToUserType(info.getUserType());
            if (tempUserType != null && tempUserType.equals("\u65b0\u7528\u6237"))
                showPhotoArea();
            else
                hidePhotoArea();
            userTypeItem.setValue(tempUserType, false);
            certificateTypeItem.setValue(info.getCertificateType(), false);

            registrationNumberItem.setValue(info.getBusinessRegisterID(), editable);
            organizationCodeItem.setValue(info.getOrganizationID(), editable);
            taxNumberItem.setValue(info.getTaxRegistrationID(), editable);
            computerCodeItem.setValue(info.getComputerID(), editable);
            otherCertNameItem.setValue(info.getOtherCertificateName(), editable);
            otherCertNumberItem.setValue(info.getOtherCertificateID(), editable);
        }
    }

    /**
     * Takes the fetched user info string, parses it and refreshes both pages. A null string keeps
     * the earlier auditInfo, so the refresh then uses the stored data.
     */
    @Override
    public void onLoaded(String info) {
        if (info != null)
            auditInfo = UserInfo.parseUserInfo(info);

        // The local copy starts at 0, so missing info resets the screen to the no-data state.
        int auditState = 0;
        if (auditInfo != null)
            auditState = auditInfo.getMembership(); // 审核中的状态
        // The list mode and the field are updated before the info is posted, so fillFields, which
        // runs from the handler, sees the new auditState.
        listAdapter5.setMode(auditState);
        this.auditState = auditState;
        DebugLog.log("UserAuditInfo", "\u53d1\u9001\u8bbe\u7f6e\u754c\u9762\u4fe1\u606f\u65f6 currentAuditState -->" + auditState);
        listAdapter5.notifyDataSetChanged();
        // With no auditInfo, null is passed on and sendAuditInfo posts nothing.
        UserAuditInfo info2 = auditInfo != null ? auditInfo.getOrganization() : null;
        sendAuditInfo(info2);
    }

    /**
     * Builds the screen. The order matters: both pages must be inflated before the items are
     * locked and given listeners, and the pages must be in the list before the adapter is made
     * from it.
     */
    @Override
    public void bindEntry(EngineEvent engineEvent) {
        // When the access check passes, the banner is shown and UserInfoModule.loaded is set,
        // which later stops onResumeRefresh from fetching again.
        if (LoginAdapter.checkAccessLevel(engineEvent, null, true)) {
            bannerShown();
            UserInfoModule.loaded = true;
        }
        setTitle3("资质审核");
        mainLayout3 = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.audit_layout_main"), null);
        // listContainer and fullParams come from the base module.
        listContainer.addView(mainLayout3, fullParams);

        cursor = (LinearLayout) mainLayout3.findViewById(ResourceIndex.lookupId("R.id.audit_cursor"));
        firstTab = (TextView) findChildView(mainLayout3,
                ResourceIndex.lookupId("R.id.audit_textView1"));
        secondTab = (TextView) findChildView(mainLayout3,
                ResourceIndex.lookupId("R.id.audit_textView2"));

        // Tab text is one unit larger than the body text.
        firstTab.setTextSize(textSize + 1);
        secondTab.setTextSize(textSize + 1);

        // initFirstPage reads auditInfo, and initSecondPage creates every form item used by the
        // calls that follow.
        initFirstPage();
        initSecondPage();

        // The form starts with the photo area hidden and all text inputs locked; picking a user
        // type or filling the form unlocks them.
        hidePhotoArea();
        setItemsEnabled(false);
        setItemListeners();

        // The order of adding sets the page indexes: firstPage is firstIndex and secondPage is
        // secondIndex.
        pages.add(firstPage);
        pages.add(secondPage);
        // Runs before the pager is set up, so the underline already sits under the first tab.
        initCursor();
        pagerAdapter = new AuditPagerAdapter(pages);
        viewPager = (ViewPager) findChildView(mainLayout3,
                ResourceIndex.lookupId("R.id.audit_viewpager"));
        viewPager.setAdapter(pagerAdapter);
        // The page-change and tab-click listeners get this module, through which they can reach
        // the cursor, tabs and pager.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        firstTab.setOnClickListener(new FirstTabClickListener(this));
        secondTab.setOnClickListener(new SecondTabClickListener(this));
    }

    /**
     * Each time the screen resumes it shows the banner when LoginAdapter.syncConnected is false
     * and hides it otherwise, then fetches user info unless it is loaded or checkDone is set.
     */
    @Override
    public void onResumeRefresh() {
        if (!LoginAdapter.syncConnected()) {
            bannerShown();
        } else {
            hideLogin();
        }
        // This module is passed as the callback of the fetch.
        if (!UserInfoModule.loaded && !checkDone)
            LoginAdapter.fetchUserInfo(AppSettings.userInfoUrl, context, this);
    }

    /**
     * Shows the in-progress message that showPicker and submitAudit use while isAuditing is true.
     */
    final void showBusyDialog() {
        new MessageDialog(context).showMessage("\u6b63\u5728\u5ba1\u6838\u4e2d,\u8bf7\u7a0d\u540e...",
                null);
    }

    /**
     * Opens an ActionSheet with the user types or the audit types, chosen by pickerType, unless an
     * audit is running. context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    final void showPicker() {
        DebugLog.log("\u5ba1\u6838\u4e2d", "currentAuditState --> " + auditState);
        if (isAuditing()) {
            showBusyDialog();
        } else {
            String[] items = null;
            switch (pickerType) {
                case REQUEST_USER_TYPE: {
                    items = UserAuditInfo.getUserTypes();
                    break;
                }
                case REQUEST_AUDIT_TYPE:
                    items = UserAuditInfo.getAuditTypes();
                    break;
            }
            // items stays null for any other pickerType, and then no sheet is shown.
            if (items != null)
                ActionSheet.createBuilder(context,
                        ((FragmentActivity) context).getSupportFragmentManager())
                        .setCancelTitle("Cancel")
                        .setItems(items).setCancelableOutside(true).setListener(this).show();
        }
    }

    /**
     * Maps the tapped index back to text by calling the same list getter that showPicker used, so
     * both must return their items in the same order.
     */
    @Override
    public void onPickerItemSelected(ActionSheet actionSheet, int paramInt) {
        switch (pickerType) {
            case REQUEST_USER_TYPE: {
                // Picking a user type is what unlocks the text inputs that bindEntry locked.
                setItemsEnabled(true);
                // The photo area follows the chosen type: it is shown only for the same user type
                // literal that fillFields and submitAudit check.
                String selectedUserType = UserAuditInfo.getUserTypes()[paramInt];
                userTypeItem.setSelectedText(selectedUserType);
                if (selectedUserType.equals("\u65b0\u7528\u6237"))
                    showPhotoArea();
                else
                    hidePhotoArea();
                break;
            }
            case REQUEST_AUDIT_TYPE:
                certificateTypeItem.setSelectedText(UserAuditInfo.getAuditTypes()[paramInt]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPickerToggled(ActionSheet paramActionSheet, boolean paramBoolean) {
    }

    /**
     * Switches input on or off for the sixteen text and certificate-type items; userTypeItem is
     * not included, since it stays a picker.
     */
    private void setItemsEnabled(boolean focusable) {
        certificateTypeItem.setInputEnabled(focusable);
        companyNameItem.setInputEnabled(focusable);
        companyManagerItem.setInputEnabled(focusable);
        companyPhoneItem.setInputEnabled(focusable);
        companyAddressItem.setInputEnabled(focusable);
        zipCodeItem.setInputEnabled(focusable);
        contactNameItem.setInputEnabled(focusable);
        contactIdItem.setInputEnabled(focusable);
        contactEmailItem.setInputEnabled(focusable);
        contactPhoneItem.setInputEnabled(focusable);
        registrationNumberItem.setInputEnabled(focusable);
        organizationCodeItem.setInputEnabled(focusable);
        taxNumberItem.setInputEnabled(focusable);
        computerCodeItem.setInputEnabled(focusable);
        otherCertNameItem.setInputEnabled(focusable);
        otherCertNumberItem.setInputEnabled(focusable);
    }

    /**
     * Gives the same UserTypeTouchListener instance to the sixteen items that setItemsEnabled
     * controls, and creates progressDialog.
     */
    private void setItemListeners() {
        progressDialog = new MessageDialog(context);
        UserTypeTouchListener userTypeClickListener = new UserTypeTouchListener(
                this);
        certificateTypeItem.setInputTouchListener(userTypeClickListener);
        companyNameItem.setInputTouchListener(userTypeClickListener);
        companyManagerItem.setInputTouchListener(userTypeClickListener);
        companyPhoneItem.setInputTouchListener(userTypeClickListener);
        companyAddressItem.setInputTouchListener(userTypeClickListener);
        zipCodeItem.setInputTouchListener(userTypeClickListener);
        contactNameItem.setInputTouchListener(userTypeClickListener);
        contactIdItem.setInputTouchListener(userTypeClickListener);
        contactEmailItem.setInputTouchListener(userTypeClickListener);
        contactPhoneItem.setInputTouchListener(userTypeClickListener);
        registrationNumberItem.setInputTouchListener(userTypeClickListener);
        organizationCodeItem.setInputTouchListener(userTypeClickListener);
        taxNumberItem.setInputTouchListener(userTypeClickListener);
        computerCodeItem.setInputTouchListener(userTypeClickListener);
        otherCertNameItem.setInputTouchListener(userTypeClickListener);
        otherCertNumberItem.setInputTouchListener(userTypeClickListener);
    }

    /**
     * 获取用户信息
     */
    private void loadAuditInfo() {
        // Parses stored info only when none is loaded yet; if storage has no value, auditInfo
        // stays null.
        if (auditInfo == null) {
            String userInfoStr = LoginAdapter.getUserInfoValue();
            if (userInfoStr != null)
                auditInfo = UserInfo.parseUserInfo(userInfoStr);
        }
    }

    /**
     * Inflates the form page, finds every view, and sets labels, hints, length limits, input types
     * and backgrounds. It must run before setItemsEnabled, setItemListeners and any fill method,
     * since those use the items it assigns.
     */
    private void initSecondPage() {
        secondPage = (ScrollView) View.inflate(context,
                ResourceIndex.lookupId("R.layout.audit_layout_second"), null);
        infoButton = (AyButton) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_info"));
        // -1 is passed as is for the third state; the selected color is used for the last
        // argument.
        infoButton.setStateBackgrounds(ResourceIndex.lookupId("R.drawable.audit_btn_unselect"),
                ResourceIndex.lookupId("R.drawable.audit_btn_select"), -1, selectedColor);
        infoButton.setButtonText("\u5355\u4f4d\u6570\u5b57\u8bc1\u4e66\u529e\u7406\u6d41\u7a0b\u53ca\u987b\u77e5");
        infoButton.setOnClickListener(new ProceedClickListener(this));

        pictureTitle = (TextView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_picture_title"));
        agreementText2 = (TextView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_xieyi_txt"));
        agreementLink = (TextView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_xieyi_txt_click"));

        pictureTitle.setTextSize(textSize - 1);
        agreementText2.setTextSize(textSize - 1);
        agreementLink.setTextSize(textSize - 1);

        // Underlines the link text in place of using a separate styled string.
        agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementLink.setOnClickListener(new AgreementClickListener(this));

        pictureLayout = (LinearLayout) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_picture_main"));
        userTypeItem = (RegistrationItemView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_user_type"));
        userTypeTitle = (TextView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_user_type_title"));
        userTypeTitle.setTextSize(textSize);
        submitLayout = (RelativeLayout_Login) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_submit_layout"));
        submitButton = (TextView_Login) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_submit"));

        // The layout and its text both start a submit, so a tap anywhere on the button area
        // counts.
        submitLayout.setOnClickListener(submitClickListener);
        submitButton.setOnClickListener(submitClickListener);

        codePhoto = (ImageView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_code"));
        licensePhoto = (ImageView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_license"));
        idCardPhoto = (ImageView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_id_card"));
        lastPhoto = (ImageView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_last"));

        // Each photo cell is half the content width and a fifth of the screen height. For a 1080 x
        // 1920 screen with 20 px padding on each side, a cell is (1080 - 40) / 2 = 520 wide and
        // 384 high, and each image is 384 * 2 / 3 = 256 high.
        int photoLayoutHeight = SpotliveTabBarRootActivity.getScreenHeight() / 5;
        LinearLayout.LayoutParams photoLayoutParam = new LinearLayout.LayoutParams(
                (SpotliveTabBarRootActivity.getScreenWidth() - secondPage
                        .getPaddingLeft() - secondPage.getPaddingRight())
                        / 2, photoLayoutHeight);

        // One params object is shared by the four images, so a change to it later affects all
        // four.
        RelativeLayout.LayoutParams photoParam = (RelativeLayout.LayoutParams) codePhoto
                .getLayoutParams();
        photoParam.height = photoLayoutHeight * 2 / 3;
        codePhoto.setLayoutParams(photoParam);
        licensePhoto.setLayoutParams(photoParam);
        idCardPhoto.setLayoutParams(photoParam);
        lastPhoto.setLayoutParams(photoParam);

        codePhoto.setOnClickListener(photoClickListener);
        licensePhoto.setOnClickListener(photoClickListener);
        idCardPhoto.setOnClickListener(photoClickListener);
        lastPhoto.setOnClickListener(photoClickListener);

        photoLayout1 = (RelativeLayout) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_layout_1"));
        photoLayout2 = (RelativeLayout) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_layout_2"));
        photoLayout3 = (RelativeLayout) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_layout_3"));
        photoLayout4 = (RelativeLayout) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.take_photo_layout_4"));

        photoLayout1.setLayoutParams(photoLayoutParam);
        photoLayout2.setLayoutParams(photoLayoutParam);
        photoLayout3.setLayoutParams(photoLayoutParam);
        photoLayout4.setLayoutParams(photoLayoutParam);

        // Both the cells and their images forward taps to the same photoClickListener.
        photoLayout1.setOnClickListener(photoClickListener);

        photoLayout2.setOnClickListener(photoClickListener);

        photoLayout3.setOnClickListener(photoClickListener);

        photoLayout4.setOnClickListener(photoClickListener);

        companyApplyInfoTitle = (TextView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_company_apply_info"));
        companyApplyInfoTitle.setTextSize(textSize);
        registrationNumberItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex
                        .lookupId("R.id.audit_company_apply_info_registation_number"));
        organizationCodeItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex
                        .lookupId("R.id.audit_company_apply_info_code"));
        taxNumberItem = (RegistrationItemView) findChildView(secondPage,
                ResourceIndex
                        .lookupId("R.id.audit_company_apply_info_login_number"));
        computerCodeItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex
                        .lookupId("R.id.audit_company_apply_info_jsj_code"));
        otherCertNameItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex
                        .lookupId("R.id.audit_company_apply_info_other_name"));
        otherCertNumberItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex
                        .lookupId("R.id.audit_company_apply_info_other_number"));
        companyApplyTitle = (TextView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_company_apply"));
        companyApplyTitle.setTextSize(textSize);
        certificateTypeItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex.lookupId("R.id.audit_company_apply_type"));

        companyInfoTitle = (TextView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_company_info"));
        companyInfoTitle.setTextSize(textSize);
        companyNameItem = (RegistrationItemView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_company_name"));
        companyManagerItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex.lookupId("R.id.audit_company_manager"));
        companyPhoneItem = (RegistrationItemView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_company_phone"));
        companyAddressItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex.lookupId("R.id.audit_company_address"));
        zipCodeItem = (RegistrationItemView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_zip_code"));
        contactNameItem = (RegistrationItemView) findChildView(secondPage,
                ResourceIndex.lookupId("R.id.audit_user_name"));
        contactIdItem = (RegistrationItemView) findChildView(secondPage,
                ResourceIndex
                        .lookupId("R.id.audit_user_Id_card_number"));
        contactPhoneItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex.lookupId("R.id.audit_user_tel"));
        contactEmailItem = (RegistrationItemView) findChildView(
                secondPage,
                ResourceIndex.lookupId("R.id.audit_user_email"));

        // These limits match the exact lengths that the validators require: 11 for phone, 6 for
        // postal code, 18 for ID, 9 for organization code, 15 for tax number and 8 for computer
        // code.
        contactPhoneItem.setMaxLength(11);
        zipCodeItem.setMaxLength(6);
        contactIdItem.setMaxLength(18);
        organizationCodeItem.setMaxLength(9);
        taxNumberItem.setMaxLength(15);
        computerCodeItem.setMaxLength(8);

        // Labels are padded with spaces so that they line up in the layout.
        companyNameItem.setLabel("\u5355\u4f4d\u540d\u79f0        ");
        companyManagerItem.setLabel("\u6cd5\u5b9a\u4ee3\u8868\u4eba    ");
        companyPhoneItem.setLabel("\u5355\u4f4d\u7535\u8bdd        ");
        companyAddressItem.setLabel("\u5355\u4f4d\u5730\u5740        ");
        zipCodeItem.setLabel("\u90ae\u653f\u7f16\u7801        ");

        contactNameItem.setLabel("\u7ecf\u529e\u4eba\u59d3\u540d    ");
        contactIdItem.setLabel("\u7ecf\u529e\u4eba\u8eab\u4efd\u8bc1");
        contactPhoneItem.setLabel("\u7ecf\u529e\u4eba\u624b\u673a    ");
        contactEmailItem.setLabel("\u7ecf\u529e\u4eba\u90ae\u7bb1    ");

        // The two picker items get their own click listeners, which set pickerType before a sheet
        // is opened.
        userTypeItem.setPickerTitle("\u8bf7\u9009\u62e9\u7528\u6237\u7c7b\u578b");
        userTypeItem.setPickerClickListener(new StepOneClickListener(this));

        certificateTypeItem.setPickerTitle("\u6570\u5b57\u8bc1\u4e66\u4e1a\u52a1\u7c7b\u578b");
        certificateTypeItem.setPickerClickListener(new StepTwoClickListener(this));

        registrationNumberItem.setLabel("\u5de5\u5546\u5370\u4e1a\u6267\u7167\u6ce8\u518c\u53f7");
        organizationCodeItem
                .setLabel("            \u7ec4\u7ec7\u673a\u6784\u4ee3\u7801");
        taxNumberItem.setLabel("            \u7a0e\u52a1\u767b\u8bb0\u8bc1\u53f7");
        computerCodeItem
                .setLabel("                \u8ba1\u7b97\u673a\u4ee3\u7801");
        otherCertNameItem
                .setLabel("            \u5176\u5b83\u8bc1\u4ef6\u540d\u79f0");
        otherCertNumberItem
                .setLabel("            \u5176\u5b83\u8bc1\u4ef6\u53f7\u7801");

        companyNameItem.setHint("\u8bf7\u8f93\u5165");
        companyManagerItem.setHint("\u8bf7\u8f93\u5165");
        companyPhoneItem.setHint("\u8bf7\u8f93\u5165");
        companyAddressItem.setHint("\u8bf7\u8f93\u5165");
        zipCodeItem.setHint("\u516d\u4f4d\u6709\u6548\u6570\u5b57");

        contactNameItem.setHint("\u8bf7\u8f93\u5165");
        contactIdItem.setHint("\u8bf7\u8f93\u5165(18\u4f4d)");
        contactPhoneItem.setHint("\u5341\u4e00\u4f4d\u6709\u6548\u6570\u5b57");
        contactEmailItem.setHint("\u8bf7\u8f93\u5165");

        userTypeItem.setHint("\u8bf7\u9009\u62e9");
        certificateTypeItem.setHint("\u8bf7\u9009\u62e9");
        registrationNumberItem
                .setHint("\u6216\u5176\u5b83\u6279\u51c6\u6210\u7acb\u8bc1\u7167\u53f7\u7801");
        organizationCodeItem.setHint("\u8bf7\u8f93\u5165(9\u4f4d)");
        taxNumberItem.setHint("\u4ec5\u5317\u4eac\u5730\u7a0e\u7528\u6237(15\u4f4d)");
        computerCodeItem.setHint("\u4ec5\u5317\u4eac\u5730\u7a0e\u7528\u6237(8\u4f4d)");
        otherCertNameItem.setHint("\u5982\u679c\u6ca1\u6709\u53ef\u4e0d\u586b");
        otherCertNumberItem.setHint("\u5982\u679c\u6ca1\u6709\u53ef\u4e0d\u586b");

        // setInputMode and setInputType are separate calls on RegistrationItemView; the second
        // decides the keyboard for each field.
        companyManagerItem.setInputMode(InputType.TYPE_CLASS_TEXT);
        companyPhoneItem.setInputMode(InputType.TYPE_CLASS_TEXT);
        zipCodeItem.setInputMode(InputType.TYPE_CLASS_TEXT);

        contactNameItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        contactIdItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        contactPhoneItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        contactEmailItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);

        registrationNumberItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        organizationCodeItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        taxNumberItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        computerCodeItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        otherCertNameItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);
        otherCertNumberItem
                .setInputMode(InputType.TYPE_CLASS_TEXT);

        companyManagerItem.setInputType(InputType.TYPE_CLASS_TEXT);
        companyPhoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        zipCodeItem.setInputType(InputType.TYPE_CLASS_NUMBER);

        contactNameItem.setInputType(InputType.TYPE_CLASS_TEXT);
        contactIdItem.setInputType(InputType.TYPE_CLASS_TEXT);
        contactPhoneItem
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        // The email field combines the text class with the email variation.
        contactEmailItem
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        registrationNumberItem
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        taxNumberItem
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        otherCertNameItem
                .setInputType(InputType.TYPE_CLASS_TEXT);
        otherCertNumberItem
                .setInputType(InputType.TYPE_CLASS_NUMBER);

        // One background resource is shared by all seventeen items, userTypeItem included.
        int backgroundId = ResourceIndex.lookupId("R.drawable.audit_item_bg");
        companyNameItem.setItemBackground(backgroundId);
        companyManagerItem.setItemBackground(backgroundId);
        companyPhoneItem.setItemBackground(backgroundId);
        companyAddressItem.setItemBackground(backgroundId);
        zipCodeItem.setItemBackground(backgroundId);
        contactNameItem.setItemBackground(backgroundId);
        contactIdItem.setItemBackground(backgroundId);
        contactPhoneItem.setItemBackground(backgroundId);
        contactEmailItem.setItemBackground(backgroundId);
        certificateTypeItem.setItemBackground(backgroundId);
        userTypeItem.setItemBackground(backgroundId);
        registrationNumberItem.setItemBackground(backgroundId);
        organizationCodeItem.setItemBackground(backgroundId);
        taxNumberItem.setItemBackground(backgroundId);
        computerCodeItem.setItemBackground(backgroundId);
        otherCertNameItem.setItemBackground(backgroundId);
        otherCertNumberItem.setItemBackground(backgroundId);
    }

    /**
     * Opens the audit terms page unless ClickGuard.isClickAllowed returns false.
     */
    final void openAuditCheck() {
        if (!ClickGuard.isClickAllowed())
            return;
        auditLoaded = true;
        // The static file name is set before the page is opened.
        TermsOfUseModule.termsFileName = "audit_check.html";
        AppUtils.openItemActivity(null, null,
                100000029, "", null, EngineCore.prefs,
                context);
    }

    /**
     * Copies every field into its string member, then runs the checks left to right with && and
     * stops at the first failure. Plain emptiness checks fail without a message, while the helper
     * validators show a toast. Other certificate name and number are copied only inside
     * validateCertificate, the last check, so after an earlier failure they keep their older
     * values.
     */
    final boolean validateInput() {
        userType = UserAuditInfo.userTypeToCode(userTypeItem.getValue());
        certificateType = certificateTypeItem.getValue();
        organizationName = companyNameItem.getValue();
        legalRepresentative = companyManagerItem.getValue();
        organizationPhone = companyPhoneItem.getValue();
        organizationAddress = companyAddressItem.getValue();
        zipCode = zipCodeItem.getValue();
        contactName = contactNameItem.getValue();
        contactId = contactIdItem.getValue();
        contactEmail = contactEmailItem.getValue();
        contactPhone = contactPhoneItem.getValue();
        businessRegisterId = registrationNumberItem.getValue();
        organizationId = organizationCodeItem.getValue();
        taxRegistrationId = taxNumberItem.getValue();
        computerId = computerCodeItem.getValue();

        // Required fields go through openLoginPage. Postal code, ID, phone, email and organization
        // code have fixed formats; tax number and computer code are checked only when filled; the
        // other certificate pair must be all filled or all empty.
        return openLoginPage(certificateType)
                && openLoginPage(userType)
                && openLoginPage(organizationName)
                && openLoginPage(legalRepresentative)
                && openLoginPage(organizationPhone)
                && openLoginPage(organizationAddress)
                && validatePostcode()
                && openLoginPage(contactName)
                && validateIdCard()
                && validatePhone()
                && validateEmail()
                && openLoginPage(businessRegisterId)
                && validateOrganizationCode()
                && validateTaxCode()
                && validateComputerCode()
                && validateCertificate();
    }

    /**
     * Passes only a non-empty value of exactly 6 characters; for example "10008" fails with the
     * length toast.
     */
    private boolean validatePostcode() {
        boolean validated = false;
        zipCode = zipCodeItem.getValue();
        // openLoginPage is used here as a non-null, non-empty test.
        if (!openLoginPage(zipCode)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u90ae\u653f\u7f16\u7801", Toast.LENGTH_SHORT).show();
        } else if (zipCode.length() != 6) {
            Toast.makeText(context, "\u8bf7\u8f93\u51656\u4f4d\u90ae\u653f\u7f16\u7801", Toast.LENGTH_SHORT).show();
        } else
            validated = true;
        return validated;
    }

    /**
     * Passes only a non-empty value of exactly 18 characters; the characters themselves are not
     * checked.
     */
    private boolean validateIdCard() {
        boolean legal = false;
        contactId = contactIdItem.getValue();
        if (!openLoginPage(contactId)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7\u7801", Toast.LENGTH_SHORT).show();
        } else if (contactId.length() != 18) {
            Toast.makeText(context, "\u8bf7\u8f93\u516518\u4f4d\u8eab\u4efd\u8bc1\u53f7\u7801", Toast.LENGTH_SHORT).show();
        } else
            legal = true;
        return legal;
    }

    /**
     * Passes only a non-empty value of exactly 9 characters.
     */
    private boolean validateOrganizationCode() {
        boolean legal = false;
        organizationId = organizationCodeItem.getValue();
        if (!openLoginPage(organizationId)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801", Toast.LENGTH_SHORT).show();
        } else if (organizationId.length() != 9) {
            Toast.makeText(context, "\u8bf7\u8f93\u51659\u4f4d\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801", Toast.LENGTH_SHORT).show();
        } else
            legal = true;
        return legal;
    }

    /**
     * Optional: an empty value passes, and a filled one must be exactly 15 characters. For
     * example, "" passes and "123" fails.
     */
    private boolean validateTaxCode() {
        boolean legal = true;
        taxRegistrationId = taxNumberItem.getValue();
        if (openLoginPage(taxRegistrationId)
                && taxRegistrationId.length() != 15) {
            Toast.makeText(context, "\u8bf7\u8f93\u516515\u4f4d\u7a0e\u52a1\u767b\u8bb0\u53f7", Toast.LENGTH_SHORT).show();
            legal = false;
        }
        return legal;
    }

    /**
     * Optional in the same way: empty passes, and a filled value must be exactly 8 characters.
     */
    private boolean validateComputerCode() {
        boolean legal = true;
        computerId = computerCodeItem.getValue();
        if (openLoginPage(computerId)
                && computerId.length() != 8) {
            Toast.makeText(context, "\u8bf7\u8f93\u51658\u4f4d\u8ba1\u7b97\u673a\u4ee3\u7801", Toast.LENGTH_SHORT).show();
            legal = false;
        }
        return legal;
    }

    /**
     * The name and number must come as a pair: both empty or both filled pass, while a name
     * without a number or a number without a name fails with a matching toast.
     */
    private boolean validateCertificate() {
        boolean legal = true;
        otherCertificateName = otherCertNameItem
                .getValue();
        otherCertificateId = otherCertNumberItem.getValue();
        if (openLoginPage(otherCertificateName)) {
            if (!openLoginPage(otherCertificateId)) {
                Toast.makeText(context, "\u8bf7\u8f93\u5165\u8bc1\u4ef6\u53f7\u7801", Toast.LENGTH_SHORT).show();
                legal = false;
            }
        } else if (openLoginPage(otherCertificateId)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u8bc1\u4ef6\u540d\u79f0", Toast.LENGTH_SHORT).show();
            legal = false;
        }
        return legal;
    }

    /**
     * Tests only the empty string before EmailValidator, so it does not use the openLoginPage test
     * that the other validators use.
     */
    private boolean validateEmail() {
        boolean validated = false;
        contactEmail = contactEmailItem.getValue();
        if ("".equals(contactEmail)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u7ecf\u529e\u4eba\u90ae\u7bb1", Toast.LENGTH_SHORT)
                    .show();
        } else if (!EmailValidator.isValid(contactEmail)) {
            Toast.makeText(context, "\u90ae\u7bb1\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
        } else
            validated = true;
        return validated;
    }

    /**
     * Checks in this order: not empty, then PhoneValidator, then exactly 11 characters; only the
     * first failure shows a toast.
     */
    private boolean validatePhone() {
        boolean validated = false;
        contactPhone = contactPhoneItem.getValue();
        if (!openLoginPage(contactPhone)) {
            Toast.makeText(context, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
        } else if (!PhoneValidator.isValid(contactPhone)) {
            Toast.makeText(context, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
        } else if (contactPhone.length() != 11) {
            Toast.makeText(context, "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
        } else
            validated = true;
        return validated;
    }

    /**
     * Packs the string members into one JSON string under the key "submit". It reads the members
     * as validateInput last set them, so it gives current form data only after a validation run.
     */
    private Map buildSubmitParams() {
        Map paramsMap = new HashMap();
        JSONObject jsonObject = new JSONObject();
        try {
            // Without auditInfo, loginName is sent as an empty string.
            String socialId = auditInfo != null ? auditInfo
                    .getSocialId() : "";
            // With JSONObject.put, a null value drops the key, so fields that are still null are
            // not sent.
            jsonObject.put("appKey", EngineCore.uniKey);
            jsonObject.put("userType", userType);
            jsonObject.put("loginName", socialId);
            jsonObject.put("certificateType", certificateType);
            jsonObject.put("organizationName", organizationName);
            jsonObject.put("legalRepresentative", legalRepresentative);
            jsonObject.put("organizationPhone", organizationPhone);
            // The key is spelled to match getOrganizationAddres, which fillFields uses to read the
            // value back.
            jsonObject.put("organizationAddres", organizationAddress);
            jsonObject.put("zipCode", zipCode);
            jsonObject.put("contactName", contactName);
            jsonObject.put("contactEmail", contactEmail);
            jsonObject.put("contactID", contactId);
            jsonObject.put("contactPhone", contactPhone);
            jsonObject.put("businessRegisterID", businessRegisterId);
            jsonObject.put("organizationID", organizationId);
            jsonObject.put("taxRegistrationID", taxRegistrationId);
            jsonObject.put("computerID", computerId);
            jsonObject.put("otherCertificateName", otherCertificateName);
            jsonObject.put("otherCertificateID", otherCertificateId);
        } catch (JSONException e) {
            // A JSONException only prints a trace, and the keys put before it are still sent.
            e.printStackTrace();
        }
        String entry = jsonObject.toString();
        DebugLog.log("AuditTask", "提交的json-->" + entry);
        paramsMap.put("submit", entry);
        return paramsMap;
    }

    /**
     * Returns true only for a non-null, non-empty string; every required-field check uses it.
     */
    final boolean openLoginPage(String value) {
        return value != null && !"".equals(value);
    }

    /**
     * The null checks let this run before initSecondPage has found the views.
     */
    private void showPhotoArea() {
        if (pictureLayout != null)
            pictureLayout.setVisibility(View.VISIBLE);
        if (pictureTitle != null)
            pictureTitle.setVisibility(View.VISIBLE);
    }

    private void hidePhotoArea() {

        if (pictureLayout != null)
            pictureLayout.setVisibility(View.GONE);
        if (pictureTitle != null)
            pictureTitle.setVisibility(View.GONE);
    }

    /**
     * Stores a non-null hint in statusMessage and posts MSG_POST_RESULT to the handler; with a
     * null hint the earlier message is kept.
     */
    @Override
    public void onEmptyHint(String hint) {
        super.onEmptyHint(hint);
        Message msg = new Message();
        msg.what = MSG_POST_RESULT;
        if (hint != null)
            statusMessage = hint;
        handler.sendMessage(msg);
    }

    /**
     * Sends the form unless an audit is running. Any earlier task that is not cancelled yet is
     * cancelled first, even when the photo check below then returns early.
     */
    final void submitAudit() {
        if (isAuditing()) {
            showBusyDialog();
        } else {
            if (submitTask != null && !submitTask.isCancelled()) {
                submitTask.cancel(true);
                submitTask = null;
            }
            // new users must upload all four photos
            if (userTypeItem.getValue().equals("\u65b0\u7528\u6237")) {
                // Null photo paths and fewer than four paths both stop with the same toast and
                // start no task.
                if (photoPaths == null) {
                    Toast.makeText(context, "\u8bf7\u6309\u63d0\u793a\u4e0a\u4f20\u6240\u6709\u56fe\u7247", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (photoPaths.size() < 4) {
                    Toast.makeText(context, "\u8bf7\u6309\u63d0\u793a\u4e0a\u4f20\u6240\u6709\u56fe\u7247", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only this user type sends photos; every other type builds the task with null
                // paths.
                submitTask = new AuditTask(photoPaths, buildSubmitParams(), context);
            } else
                submitTask = new AuditTask(null, buildSubmitParams(), context);
            // SubmitCallback receives this module, so the result of the task can come back to it.
            submitTask.setCallback(new SubmitCallback(this));
            submitTask.execute();
        }
    }

    /**
     * Created as a field initializer, so it exists before the constructor body runs; it receives
     * what = 1 from sendAuditInfo and MSG_POST_RESULT from onEmptyHint.
     */
    final Handler handler = new ImageHandler(this);

    /**
     * When true, onResumeRefresh does not fetch user info.
     */
    boolean checkDone = false;

    /**
     * The image flag value that showPhotos treats as uploaded.
     */
    String uploadedValue = "1";
}
