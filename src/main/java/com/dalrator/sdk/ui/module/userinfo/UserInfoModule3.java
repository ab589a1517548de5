/*
 * Builds a personal-center page: a header with the user's name, a background and an avatar, placed
 * above a fixed list of five settings items that ends with logout. bindEntry sets the title,
 * creates the DelayedCallback loader around a RefreshCallback, builds the views and triggers a
 * first refresh. onResumeRefresh may call LoginAdapter.fetchUserInfo with this module as its
 * DataCallback, and onLoaded triggers the loader again. refreshUserInfo fills the name and avatar
 * from LoginAdapter's stored value. The package's listeners call back into showLogoutDialog,
 * logout and loadData, and share the logoutInProgress flag with ClearLogoutFlagTask.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo2.AboutUsItem;
import com.dalrator.sdk.ui.module.userinfo2.AgreementItem;
import com.dalrator.sdk.ui.module.userinfo2.FavoritesItem;
import com.dalrator.sdk.ui.module.userinfo2.FeedbackItem;
import com.dalrator.sdk.ui.module.userinfo2.LogoutItem;
import com.dalrator.sdk.ui.module.userinfo2.UserInfoItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.PinnedSectionListView;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModule3 extends SpotliveModule implements DataCallback {
    /**
     * Base text size is one less than AppSettings.listPageSize. The name uses this size and list
     * rows use three less. For example, 16 gives 15 for the name and 12 for the rows.
     */
    int textSize = AppSettings.listPageSize - 1;

    UserInfo userInfo;
    /**
     * Square size for the avatar, a quarter of the screen width. It is set in initViews and passed
     * to both network avatar loads.
     */
    ImageOptions imageConfig;
    LinearLayout listContainer, exitLayout;
    ImageView backgroundImage;
    SpotliveImageView avatarImage;
    TextView nameView;
    private View headerView;
    /**
     * Settings list. Its single header view shifts item positions by one, and ItemClickListener
     * subtracts that shift.
     */
    ListView listView12;
    /**
     * Created in bindEntry. startLoader uses it, so bindEntry must run before onLoaded or any
     * other refresh.
     */
    DelayedCallback loader;

    /**
     * Set by logout and cleared 100 ms later by ClearLogoutFlagTask. While it is set, logout does
     * nothing, so two quick confirms log out only once.
     */
    boolean logoutInProgress = false;
    /**
     * Raw list of UserInfoItem objects. The adapter and ItemClickListener cast entries back to
     * UserInfoItem, and the last entry is always treated as logout.
     */
    List items;

    /**
     * After the base release step, adds this module's own views to the inherited viewList.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        viewList.add(listContainer);
        viewList.add(headerView);
        viewList.add(avatarImage);
        viewList.add(backgroundImage);
        viewList.add(exitLayout);
    }
    
    public UserInfoModule3(Context context) {
        super(context);
        hasLoginCheck = true;
        initItems();
    }

    /**
     * Clears an existing list instead of appending, so repeated calls still leave exactly five
     * entries. LogoutItem must stay last because ItemClickListener maps the last index to the
     * logout dialog.
     */
    private void initItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }
        FavoritesItem favoritesItem = new FavoritesItem(context);
        AgreementItem agreementItem = new AgreementItem(context);
        AboutUsItem aboutUsItem = new AboutUsItem(context);
        FeedbackItem feedbackItem = new FeedbackItem(context);
        LogoutItem logoutItem = new LogoutItem(context);
        items.add(favoritesItem);
        items.add(agreementItem);
        items.add(aboutUsItem);
        items.add(feedbackItem);
        items.add(logoutItem);
    }

    /**
     * Fires the DelayedCallback, whose RefreshCallback calls refreshUserInfo.
     */
    private void startLoader() {
        loader.triggerCallback();
    }

    @Override
    public void onLoaded(String result) {
        startLoader();
    }

    @Override
    public void onResumeRefresh() {
        // The login prompt follows LoginAdapter.syncConnected on every resume.
        if (!LoginAdapter.syncConnected())
            showLoginPrompt();
        else 
            hideLoginPrompt();
        // Fetches only while UserInfoModule.loaded is false. bindEntry sets that shared flag to
        // true when checkAccessLevel returns true.
        if (!UserInfoModule.loaded) {
            LoginAdapter.fetchUserInfo(AppSettings.userInfoRequest, context,
                    UserInfoModule3.this);
        }
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        // Uses the matching item's title when one is found, and otherwise the localized
        // personal-center string.
        Item item = AppUtils.findItem(entry.getItemId(), entry.getParentId());
        if (item == null)
            setTitle3(AppUtils.getStringById(context, ResourceIndex
                    .lookupId("R.string._personal_center_")));
        else
            setTitle3(item.getTitle());

        if (LoginAdapter.checkAccessLevel(entry, null, true)) {
            showLoginPrompt();
            UserInfoModule.loaded = true;
        }

        // Must exist before startLoader below. Each trigger of this loader reaches
        // refreshUserInfo.
        loader = new DelayedCallback(new RefreshCallback(this));

        // Views are built before the first refresh because refreshUserInfo writes into nameView
        // and avatarImage.
        initViews();

        startLoader();
        
        // The scanner button is set up only when debug mode is off.
        if (!DebugLog.debugMode)
            initScanner();
    }

    /**
     * Does nothing when there is no stored value or it fails to parse. An empty display name is
     * replaced by the localized no-nickname string.
     */
    final void refreshUserInfo() {
        String userInfoValue = LoginAdapter.getUserInfoValue();
        if (userInfoValue != null) {
            userInfo = UserInfo.parseUserInfo(userInfoValue);
            if (userInfo != null) {
                //昵称
                String name = userInfo.getDisplayName();
                if (name.equals(""))
                    name = AppUtils.getStringById(context, ResourceIndex
                            .lookupId("R.string._no_nickname_"));
                nameView.setText(name);

                String avatar = userInfo.getAvatar();
                // Non-numeric, empty or null avatars raise in parseInt and keep 0. So "57" takes
                // the numeric branch, while "abc" or "0" falls through to getAvatarURL.
                int avatarInt = 0;
                try {
                    avatarInt = Integer.parseInt(avatar);
                } catch (Exception e) {
                }
                if (avatarInt > 0) {

                    DebugLog.log("AvatarURL", "avatarInt --> " + avatarInt);

                    // The user id, as a string, and the avatar image category key these
                    // parameters. The same object goes to both the URL builder and the image
                    // loader.
                    ImageRequest params = AppUtils.createRequestParams(""
                            + userInfo.getId(), "1", AppSettings.avatarImageCategory, "avatar",
                            "0_0");
                    avatarImage.setFromNetwork(true);
                    avatarImage.setCacheable(true);

                    String url = AppUtils.buildItemImageUrl(currentItemInfo,
                            avatar, params);
                    avatarImage
                            .loadImage(
                                    "true",

                                    url, params, imageConfig, 
                                            ResourceIndex
                                            .lookupId(("R.drawable.toubiao_user_icon")));
                } else {
                    // no numeric avatar id: use the avatar URL if there is one
                    String url = userInfo.getAvatarURL();
                    DebugLog.log("AvatarURL", "AvatarURL --> " + url);
                    // The literal "null" counts as a missing URL, so the bundled default icon is
                    // shown without a network load or caching.
                    if (url == null || url.equals("") || url.equals("null")) {
                        avatarImage.setFromNetwork(false);
                        avatarImage.setCacheable(false);
                        avatarImage.setImageResource(ResourceIndex
                                .lookupId("R.drawable.toubiao_user_icon"));
                    } else {
                    	avatarImage.setFromNetwork(true);
                    	avatarImage.setCacheable(true);
                    	avatarImage.loadImageUrl("true",
                    			url, null, imageConfig, ResourceIndex
                    			.lookupId(("R.drawable.toubiao_user_icon")),true);
                    }
                }
            }
        }
    }

    /**
     * Inflates the page into the inherited container and hides the exit layout, so logout is
     * reached only through the list's last row and the dialog. It then sizes the header from the
     * screen width.
     */
    private void initViews() {
        listContainer = (LinearLayout) View.inflate(context, ResourceIndex
                .lookupId("R.layout.userinfo_toubiao_layout"), null);
        super.listContainer.addView(listContainer, fullParams);

        exitLayout = (LinearLayout)listContainer.findViewById(ResourceIndex.
                lookupId("R.id.userinfo_toubiao_exit_layout"));
        exitLayout.setVisibility(View.GONE);
        exitLayout.setEnabled(true);
        exitLayout.setOnClickListener(new LogoutButtonListener(this));
        listView12 = (ListView)listContainer.findViewById(ResourceIndex
                .lookupId("R.id.userinfo_toubiao_list"));

        headerView = View.inflate(context, ResourceIndex
                .lookupId("R.layout.item_main_viewheader"), null);
        nameView = (TextView) findChildView(headerView,
                ResourceIndex.lookupId("R.id.toubiao_company_name"));
        nameView.setTextColor(ThemeColors.colorBlue);
        nameView.setTextSize(textSize);
        nameView.setSingleLine();
        backgroundImage = (ImageView)headerView.findViewById(ResourceIndex.
                lookupId("R.id.path_headimage"));
        backgroundImage.setImageResource(ResourceIndex.
                lookupId("R.drawable.guojiaxincaliao_userinfo_bg"));
        avatarImage = (SpotliveImageView)headerView.findViewById(ResourceIndex.
                lookupId("R.id.toubiao_userinfo"));
        
        // Avatar side is a quarter of the screen width. For example, 1080 px gives 270.
        int imgHeight = SpotliveTabBarRootActivity.getScreenWidth() / 4;
        imageConfig = new ImageOptions();
        imageConfig.setWidth(imgHeight);
        imageConfig.setHeight(imgHeight);
        
        int width1 = SpotliveTabBarRootActivity.getScreenWidth();
        // Background height keeps a 320:537 ratio to the width: 1080 * 320 / 537 gives 643 after
        // integer division.
        int height1 = SpotliveTabBarRootActivity.getScreenWidth() * 320 / 537;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		width1, height1);
        // Padding is a fifth of the avatar side: 54 for a side of 270.
        int padding = imgHeight / 5;
        
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
        		imgHeight + padding, imgHeight);
    	// The avatar box is 324 by 270, and its right edge meets the screen edge: left = 1080 -
    	// 270 - 54 = 756. Its top is 643 - 202 = 441, so three quarters of it lies over the
    	// background's bottom edge.
    	avatarParams.setMargins(width1 - imgHeight - padding, height1 - (
    			imgHeight * 3 / 4), 0, 0);
        
        
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        // The name starts one padding from the left and half an avatar above the background's
        // bottom: top = 643 - 135 = 508.
        textViewParams.setMargins(padding, height1 - imgHeight / 2, 0, 0);
        
        nameView.setLayoutParams(textViewParams);
        nameView.setLines(2);
        
        avatarImage.setLayoutParams(avatarParams);
	    backgroundImage.setLayoutParams(params);

        avatarImage.setOnClickListener(new AvatarClickListener3(this));

        // The header is added before setAdapter, as older Android releases require. It becomes
        // list position 0.
        listView12.addHeaderView(headerView);
        ItemListAdapter adapter = new ItemListAdapter();
        listView12.setAdapter(adapter);
        listView12.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Adapter over items with no pinned sections. Every row uses one layout, so only the title
     * differs per position.
     */
    class ItemListAdapter extends BaseAdapter implements
            PinnedSectionListView.PinnedSectionListAdapter {

        public ItemListAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ModuleViews holder;
            // Rows are inflated and styled once, then reused through the ModuleViews holder kept
            // in the view tag. Later calls only set the title.
            if (convertView == null) {
                holder = new ModuleViews();
                convertView = View.inflate(context, ResourceIndex
                        .lookupId("R.layout.userinfo_weidao_list_item"), null);
                holder.titleText = (TextView) convertView
                        .findViewById(ResourceIndex.lookupId("R.id.userinfo_weidao_list_item_name"));
                holder.logoImage = (SpotliveImageView) convertView
                        .findViewById(ResourceIndex.lookupId("R.id.userinfo_weidao_list_item_img"));
                holder.logoImage.setImageResource(ResourceIndex.lookupId("R.drawable.vanilla_right"));
                holder.titleText.setTextSize(textSize - 3);
                convertView.setBackgroundResource(ResourceIndex
                        .lookupId("R.drawable.listview_bg_item"));
                convertView.setTag(holder);
            } else {
                holder = (ModuleViews) convertView.getTag();
            }
            holder.titleText.setText(((UserInfoItem) items.get(position)).title);
            return convertView;
        }

    }

    /**
     * Shows the inherited qrCodeButton with the scanner icon, and a click opens
     * QrCodeScannerActivity through ScannerClickListener2.
     */
    private void initScanner() {
        qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.scanner_icon"));
        qrCodeButton.setVisibility(View.VISIBLE);
        qrCodeButton.setEnabled(true);
        qrCodeButton.setClickable(true);
        qrCodeButton.setOnClickListener(new ScannerClickListener2(this));
    }

    /**
     * The dialog is built on the activity at the top of ActivityStack, not on the module's
     * context. Its message is the localized log-out string followed by " ?".
     */
    final void showLogoutDialog() {
        new AlertDialogBuilder((Context) ActivityStack.peekTop().get())
                .setMessage(
                        AppUtils.getStringById(context,
                                ResourceIndex.lookupId("R.string._log_out_"))
                                + " ?")
                .setPositiveButton(
                        ResourceIndex.lookupId("R.string.positive"),
                        new UserInfoLogoutConfirmListener(this))
                .setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new UserInfoLogoutCancelListener(this))
                .create().show();
    }

    /**
     * The flag is set after checkLogout and cleared by a ClearLogoutFlagTask posted 100 ms later
     * on a new Handler for the calling thread. When AppSettings.enabledFlag is false,
     * ActivityStack.readdTop runs first.
     */
    final void logout() {
        if (!logoutInProgress) {
            if (!AppSettings.enabledFlag)
                ActivityStack.readdTop();
            LoginAdapter.checkLogout(context);
            logoutInProgress = true;
            new Handler().postDelayed(new ClearLogoutFlagTask(this), 100);
        }
    }
}
