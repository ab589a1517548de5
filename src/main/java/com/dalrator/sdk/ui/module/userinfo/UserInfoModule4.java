/*
 * Shows the user-info page: a list whose header holds a banner, the company name and the avatar,
 * followed by rows for favorites, history, feedback and about. bindEntry builds the views, creates
 * the refresher whose callback runs bindUserInfo, and triggers it. onResumeRefresh fetches user
 * info while UserInfoModule.loaded is false, and the result arrives in onLoaded, which refreshes
 * the header and may call openLoginPage. Each small listener class keeps a reference to this
 * module and calls its package-private members. Logout goes through a confirmation dialog, and
 * logoutPending blocks repeat calls for 100 ms.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo2.AboutUsItem;
import com.dalrator.sdk.ui.module.userinfo2.BrowseHistoryItem;
import com.dalrator.sdk.ui.module.userinfo2.FavoritesItem;
import com.dalrator.sdk.ui.module.userinfo2.FeedbackItem;
import com.dalrator.sdk.ui.module.userinfo2.UserInfoItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.PinnedSectionListView;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoModule4 extends SpotliveModule implements
		DataCallback {

	LinearLayout contentLayout;
	ListView listView13;
	ImageView headImage;
	SpotliveImageView avatarView;
	TextView companyNameView;
	LinearLayout exitLayout;

	/**
	 * List text size taken from AppSettings.listPageSize; for example, 18 gives 17 here, and list
	 * rows use textSize - 3, which is 14.
	 */
	int textSize = AppSettings.listPageSize - 1;
	/**
	 * Row models in display order; ItemAdapter reads them, and ItemClickListener2 indexes into
	 * them after subtracting the header count.
	 */
	List<UserInfoItem> items;
	private View headerView;
	/**
	 * Shown until bindUserInfo finds a non-empty organization name, and used as the fallback when
	 * that name is null or empty.
	 */
	private String defaultCompanyName = "未设置公司名称";
	UserInfo userInfo;

	public UserInfoModule4(Context context) {
		super(context);
		hasLoginCheck = true;
		// The constructor fills items, before bindEntry creates the adapter that reads it.
		initItems();
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// After the superclass release, adds this module's own views to the inherited viewList.
		viewList.add(contentLayout);
		viewList.add(headerView);
		viewList.add(avatarView);
		viewList.add(headImage);
		viewList.add(exitLayout);
	}

	/**
	 * Reuses the existing list when there is one, and refills it with four new items in fixed
	 * order: favorites, history, feedback, about.
	 */
	private void initItems() {

		if (items != null) {
			items.clear();
		} else {
			items = new ArrayList<UserInfoItem>();
		}
		FavoritesItem favorites = new FavoritesItem(context);
		BrowseHistoryItem hisItem = new BrowseHistoryItem(
				context);

		FeedbackItem feedbackItem = new FeedbackItem(context);

		AboutUsItem aboutItem = new AboutUsItem(context);

		items.add(favorites);
		items.add(hisItem);
		items.add(feedbackItem);
		items.add(aboutItem);
	}

	DelayedCallback refresher;

	/**
	 * Precondition: bindEntry has already created refresher.
	 */
	private void reloadRefresher() {
		refresher.triggerCallback();
	}

	@Override
	public void onLoaded(String userInfoValue) {
		reloadRefresher();
		openLoginPage(userInfoValue);

	}

	@Override
	public void onResumeRefresh() {
		// On every resume, the header action's visibility follows LoginAdapter.syncConnected().
		if (!LoginAdapter.syncConnected()) {
			hideHeaderAction();
		} else {
			showHeaderAction();
		}

		// Fetches only while UserInfoModule.loaded is false; this module is passed as the
		// DataCallback, so the answer comes back in onLoaded.
		if (!UserInfoModule.loaded) {
			LoginAdapter.fetchUserInfo(AppSettings.profileUrl, context,
					this);
		}
	}

	@Override
	public void bindEntry(EngineEvent engineEvent) {

		// The title falls back to empty when no item matches the event's item and parent ids.
		Item info = AppUtils.findItem(engineEvent.getItemId(),
				engineEvent.getParentId());
		if (info == null) {
			setTitle3("");
		} else {
			setTitle3(info.getTitle());
		}

		// When the access check passes, the header action is hidden and UserInfoModule.loaded is
		// set, so later resumes skip the fetch.
		boolean loginCheck = LoginAdapter.checkAccessLevel(engineEvent, null,
				true);
		if (loginCheck) {
			hideHeaderAction();
			UserInfoModule.loaded = true;
		}

		// Order matters: initViews must run first so that the views bindUserInfo writes to exist,
		// and refresher must be set before reloadRefresher uses it.
		refresher = new DelayedCallback(new UserInfoReloadCallback(
				this));
		initViews();
		reloadRefresher();
		// The scanner button is set up only outside debug mode.
		if (!DebugLog.debugMode)
			initScanner();
	}

	/**
	 * Requested avatar image size, set in initViews to a quarter of the screen width on each side.
	 */
	ImageOptions avatarOptions;

	final void bindUserInfo() {
		// Returns without touching the header when no value is stored or the value does not parse.
		String userInfoValue = LoginAdapter.getUserInfoValue();
		if (userInfoValue == null) {
			return;
		}
		userInfo = UserInfo.parseUserInfo(userInfoValue);
		if (userInfo == null) {
			return;
		}
		String organizationName = userInfo.getOrganizationName();
		if (organizationName == null || "".equals(organizationName)) {
			organizationName = defaultCompanyName;
		}
		companyNameView.setText(organizationName);

		String avatar = userInfo.getAvatar();

		// a numeric avatar is an uploaded image id, otherwise a direct URL is used
		int avatarId = 0;
		// parseInt throws on null or non-digit text, and the empty catch leaves avatarId at 0. For
		// example, "42" gives 42 and the id branch, while "abc" gives 0 and the URL branch, as do
		// zero and negative ids.
		try {
			avatarId = Integer.parseInt(avatar);
		} catch (Exception e) {
		}

		if (avatarId > 0) {
			String avatarUrl;
			DebugLog.log("AvatarURL", "avatarInt --> " + avatarId);
			// The image URL is built from currentItemInfo, the avatar id and request parameters
			// that carry the user id and the screen size key; the bundled user icon is passed as
			// the placeholder.
			ImageRequest imageRequest = AppUtils.createRequestParams(
					userInfo.getId() + "", "1",
					AppSettings.screenSizeKey, "avatar", "0_0");
			avatarView.setRemoteImage(true);
			avatarView.setAutoLoad(true);
			avatarUrl = AppUtils.buildItemImageUrl(currentItemInfo, avatar,
					imageRequest);
			avatarView.loadImage("true", avatarUrl, imageRequest, avatarOptions,
					Integer.valueOf(ResourceIndex
							.lookupId("R.drawable.toubiao_user_icon")));
		} else {
			String avatarUrl = userInfo.getAvatarURL();
			DebugLog.log("AvatarURL", "AvatarURL --> " + avatarUrl);
			// Null, empty or the literal text "null" all count as no avatar: remote loading is
			// turned off and the bundled user icon is set directly.
			if (avatarUrl == null || avatarUrl.equals("")
					|| avatarUrl.equals("null")) {
				avatarView.setRemoteImage(false);
				avatarView.setAutoLoad(false);
				avatarView.setImageResource(ResourceIndex
						.lookupId("R.drawable.toubiao_user_icon"));
			} else {
				avatarView.setRemoteImage(true);
				avatarView.setAutoLoad(true);
				// Loads the direct URL with no request parameters, with the bundled icon passed as
				// the fallback resource.
				avatarView.loadImage("true", avatarUrl, null, avatarOptions,
						Integer.valueOf(ResourceIndex
								.lookupId("R.drawable.toubiao_user_icon")),
						true);
			}

		}

	}

	private void initViews() {
		contentLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.userinfo_toubiao_layout"),
				null);
		// listContainer and fullParams are inherited from SpotliveModule.
		listContainer.addView(contentLayout, fullParams);
		exitLayout = (LinearLayout) contentLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.userinfo_toubiao_exit_layout"));
		exitLayout.setEnabled(true);
		exitLayout.setOnClickListener(new ExitClickListener(this));

		listView13 = (ListView) contentLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.userinfo_toubiao_list"));
		// The header is inflated on its own and attached below with addHeaderView, which shifts
		// list positions by one.
		headerView = View.inflate(context,
				ResourceIndex.lookupId("R.layout.item_main_viewheader"), null);

		companyNameView = (TextView) findChildView(headerView,
				ResourceIndex.lookupId("R.id.toubiao_company_name"));
		companyNameView.setText(defaultCompanyName);
		companyNameView.setTextColor(Color.WHITE);
		companyNameView.setTextSize(textSize);
		companyNameView.setSingleLine();

		headImage = (ImageView) headerView.findViewById(
				ResourceIndex.lookupId("R.id.path_headimage"));

		avatarView = (SpotliveImageView) headerView.findViewById(
				ResourceIndex.lookupId("R.id.toubiao_userinfo"));

		// Worked example for a 1080-pixel-wide screen: avatarSize 270 and margin 54; banner 1080 x
		// 540; avatar box 324 x 270 at left 756 and top 338 (540 - 202), so its right edge meets
		// the screen edge and it overlaps the bottom of the banner; name at left 54, top 405.
		int avatarSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		avatarOptions = new ImageOptions();
		avatarOptions.setWidth(avatarSize);
		avatarOptions.setHeight(avatarSize);

		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				SpotliveTabBarRootActivity.getScreenWidth(),
				SpotliveTabBarRootActivity.getScreenWidth() / 2);
		int margin = avatarSize / 5;
		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarSize
				+ margin, avatarSize);
		avatarParams.setMargins(
				SpotliveTabBarRootActivity.getScreenWidth() - avatarSize - margin,
				SpotliveTabBarRootActivity.getScreenWidth() / 2 - avatarSize * 3 / 4, 0, 0);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.setMargins(margin,
				SpotliveTabBarRootActivity.getScreenWidth() / 2 - avatarSize / 2, 0, 0);
		companyNameView.setLayoutParams(nameParams);
		companyNameView.setLines(2);
		avatarView.setLayoutParams(avatarParams);
		headImage.setLayoutParams(headParams);

		avatarView.setOnClickListener(new AvatarClickListener4(this));
		// addHeaderView comes before setAdapter, as older ListView versions require.
		listView13.addHeaderView(headerView);
		ItemAdapter adapter = new ItemAdapter();
		listView13.setAdapter(adapter);
		listView13
				.setOnItemClickListener(new ItemClickListener2(this));
	}

	/**
	 * Static, so the login prompt opens at most once while the class stays loaded, across all
	 * instances of this module.
	 */
	private static boolean promptShown = false;

	/**
	 * A null argument keeps the userInfo already parsed. A non-empty organization name counts as
	 * signed in; otherwise, while UserInfoModule.loaded is false, it sets promptShown and calls
	 * loadData with the same arguments as an avatar tap.
	 */
	public void openLoginPage(String userInfoValue) {
		if (promptShown) {
			return;
		}
		if (userInfoValue != null) {
			userInfo = UserInfo.parseUserInfo(userInfoValue);
		}
		boolean openLogin = false;
		if (userInfo != null) {
			String organizationName = userInfo.getOrganizationName();
			if (organizationName != null && !"".equals(organizationName))
				openLogin = true;
		}
		if (!openLogin && !UserInfoModule.loaded) {
			promptShown = true;
			loadData(null, null, "100000045", "", null);
		}
	}

	/**
	 * Gives the inherited qrCodeButton the scanner icon, makes it visible and clickable, and sends
	 * its taps to ScannerClickListener3.
	 */
	private void initScanner() {
		qrCodeButton.setImageResource(ResourceIndex
				.lookupId("R.drawable.scanner_icon"));
		qrCodeButton.setVisibility(View.VISIBLE);
		qrCodeButton.setEnabled(true);
		qrCodeButton.setClickable(true);
		qrCodeButton.setOnClickListener(new ScannerClickListener3(this));
	}

	/**
	 * Adapter over items: isPinned always returns false, so PinnedSectionListView pins no rows,
	 * and getItemId returns 0 for every row.
	 */
	class ItemAdapter extends BaseAdapter implements
			PinnedSectionListView.PinnedSectionAdapter {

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
		public boolean isPinned(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its ModuleViews holder is stored as the
			// tag, while a reused row gets its holder back from the tag, so only the title changes
			// per position.
			ModuleViews cacheView = null;
			if (convertView == null) {
				cacheView = new ModuleViews();
				convertView = View.inflate(
						context,
						ResourceIndex
								.lookupId("R.layout.userinfo_weidao_list_item"),
						null);
				cacheView.titleText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.userinfo_weidao_list_item_name"));
				cacheView.logoImage = (SpotliveImageView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.userinfo_weidao_list_item_img"));
				cacheView.logoImage.setImageResource(ResourceIndex
						.lookupId("R.drawable.vanilla_right"));
				cacheView.titleText.setTextSize(UserInfoModule4.this
						.textSize - 3);
				convertView.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));
				convertView.setTag(cacheView);
			} else {
				cacheView = (ModuleViews) convertView.getTag();
			}
			// Here position leaves out the header, because ListView maps adapter positions itself.
			UserInfoItem item = items.get(position);
			cacheView.titleText.setText((item).title);
			return convertView;
		}

	}

	final void showLogoutDialog() {
		// The dialog is built on the context from ActivityStack.peekTop().get() rather than the
		// module's context; its message is the log-out string with " ?" added.
		new AlertDialogBuilder((Context) ActivityStack.peekTop().get())
				.setMessage(AppUtils.getStringById(
						context,
						ResourceIndex
								.lookupId("R.string._log_out_"))
						+ " ?")
				.setPositiveButton(ResourceIndex.lookupId("R.string.positive"),
						new LogoutConfirmListener4(this))
				.setNegativeButton(ResourceIndex
						.lookupId("R.string.cancle"),
						new LogoutCancelListener4(this)).create()
				.show();
	}

	// guards against repeated logout within a short interval
	boolean logoutPending = false;

	/**
	 * Runs at most once per 100 ms: logoutPending is set after LoginAdapter.checkLogout, and
	 * LogoutResetTask clears it through the Handler below, so a second call before then returns at
	 * once. When AppSettings.enabledFlag is false, ActivityStack.readdTop() runs first.
	 */
	final void logout() {
		if (logoutPending) {
			return;
		}
		if (!AppSettings.enabledFlag) {
			ActivityStack.readdTop();
		}
		LoginAdapter.checkLogout(context);
		logoutPending = true;

		// new Handler() binds to the calling thread's Looper, so the reset runs on that thread,
		// which is the UI thread for dialog clicks.
		Handler handler = new Handler();
		handler.postDelayed(new LogoutResetTask(this), 100);
	}
}
