/*
 * Builds a logged-in user's profile screen: a header of counts, points, name, provider and avatar,
 * above four tabs backed by a ViewPager of fragments with an animated underline cursor. bindEntry
 * creates the views in a fixed order, then posts a refresh message; onResumeRefresh fetches user
 * info with this module as the DataCallback, and onLoaded posts another refresh. openLoginPage
 * fills the header from parsed user info and shows the points gained since the value saved by
 * savePoints on the last pause. The static loaded flag is shared by all instances, and several
 * steps cast the context to Activity.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.fragments.FavoriteFragment;
import com.dalrator.sdk.ui.fragments.FollowerFragment;
import com.dalrator.sdk.ui.fragments.FragmentListPagerAdapter;
import com.dalrator.sdk.ui.fragments.ItemListFragment;
import com.dalrator.sdk.ui.fragments.SwitchListFragment;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;

public class UserInfoModule extends SpotliveModule implements DataCallback {

	public UserInfoModule(Context context) {
		super(context);
		// The avatar is a square a quarter of the screen wide; on a 1080-pixel screen that is 270
		// by 270, and findUserInfoViews reuses this width for the name and provider labels.
		hasLoginCheck = true;
		int tagetWidth = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		imageSize = new ImageOptions();
		imageSize.setWidth(tagetWidth);
		imageSize.setHeight(tagetWidth);
	}

	LinearLayout userInfoLayout;
	LinearLayout tabLayout;
	LinearLayout pointsLayout;
	LinearLayout titleLeft;

	@Override
	public void onRelease() {
		// The base release runs first, then this module's own layouts and views are appended to
		// the inherited viewList.
		super.onRelease();
		viewList.add(userInfoLayout);
		viewList.add(tabLayout);
		viewList.add(pointsLayout);
	
		viewList.add(bottomLine);
		viewList.add(tabActivity);
		viewList.add(tabGroups);
		viewList.add(tabFriends);
		viewList.add(tabFollowing);
		
		viewList.add(avatarImage);
		viewList.add(fatieCount);
		viewList.add(followCount);
		viewList.add(beFollowCount);
		viewList.add(jifen);
		viewList.add(userName);
		viewList.add(provide);
		viewList.add(jifenAdd);
	}

	private TextView_Login fatieCount;
	private TextView_Login fatieCountContext;
	private TextView_Login followCount;
	private TextView_Login followCountContext;
	private TextView_Login beFollowCount;
	private TextView_Login beFollowCountContext;
	private TextView_Login jifen;
	private TextView_Login jifenAdd;
	private TextView_Login userName;
	private TextView_Login provide;
	TextView titleLeftName;

	ImageOptions imageSize;

	private SpotliveImageView avatarImage;
	
	private ImageView bottomLine;
	private TextView_Login tabActivity;
	private TextView_Login tabGroups;
	private TextView_Login tabFriends;
	private TextView_Login tabFollowing;
	

	private ViewPager viewPager;

	private ArrayList pages;

	private int cursorWidth;// 动画图片宽度
	private int tabWidth;
	private int twoTabOffset;
	private int threeTabOffset;

	/**
	 * Static, so it is shared by every instance; once it is true, onResumeRefresh stops fetching user
	 * info.
	 */
	public static boolean loaded = false;

	/**
	 * A message with what set to 1 goes to the RefreshHandler bound to this module.
	 */
	private void sendRefreshMessage() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	final void openLoginPage(String param) {
		// Nothing is updated when the parameter does not parse into a UserInfo.
		UserInfo userInfo = UserInfo.parseUserInfo(param);
		if (userInfo != null) {
			// pointsName must be set before getLocalPoints runs, because that lookup is keyed by
			// it; the key is the social id and provider joined by a dash.
			pointsName = userInfo.getSocialId() + "-"
					+ userInfo.getProvider();
			pointsDomain = userInfo.getPoint();
			// Shows the gain since the last saved value: a current point of 120 with 100 stored
			// gives "20", and with nothing stored the full 120 is shown. A point value that is not
			// an integer throws NumberFormatException, which this method does not catch.
			int localPoints = Integer.parseInt(userInfo.getPoint())
					- getLocalPoints();
			fatieCount.setText(userInfo.getPost());
			beFollowCount.setText(userInfo.getFollower());
			followCount.setText(userInfo.getFollowing());
			jifen.setText(userInfo.getPoint());
			jifenAdd.setText("" + localPoints);
			userName.setText(userInfo.getDisplayName());
			provide.setText(userInfo.getProvider());
			setTitle3(formatName(userInfo));
			String fb = userInfo.getAvatar();
			// A numeric avatar value above zero selects the image-server path; a non-numeric value
			// leaves f at 0 and falls through to the avatar URL.
			int f = 0;
			try {
				f = Integer.parseInt(fb);
			} catch (Exception e) {
			}

			if (f > 0) {
				ImageRequest imageRequest = AppUtils.createRequestParams(
						userInfo.getId() + "", "1", AppSettings.imageServer,
						"avatar", "0_0");
				avatarImage.setClipCircle(true);
				avatarImage.setImageVisible(true);
				String faceUrl2 = AppUtils.buildItemImageUrl(
						currentItemInfo, fb, imageRequest);
				avatarImage
						.displayImage("true", faceUrl2, imageRequest, imageSize,
								ResourceIndex.lookupId("R.drawable.toubiao_user_icon"));
			} else {
				// A null, empty or literal "null" URL shows the local profile drawable unclipped;
				// any other URL is loaded as a circle with that drawable as fallback.
				String icon = userInfo.getAvatarURL();
				if (icon == null || icon.equals("")
						|| icon.equals("null")) {
					avatarImage.setClipCircle(false);
					avatarImage.setImageVisible(false);
					avatarImage.setImageResource(ResourceIndex.lookupId("R.drawable.profile"));
				} else {
					avatarImage.setClipCircle(true);
					avatarImage.setImageVisible(true);
					avatarImage.displayImage("true", icon, null, imageSize,
							ResourceIndex.lookupId("R.drawable.profile"), true);
				}
			}
		}

	}

	private String formatName(UserInfo ui) {
		// The literal string "null" counts as missing, so a lastname X with firstname "null"
		// becomes "X " with a trailing space.
		String lastname = ui.getLastname().equals("null") ? "" : ui
				.getLastname();
		String firstname = ui.getFirstname().equals("null") ? "" : ui
				.getFirstname();
		return lastname + " " + firstname;
	}

	@Override
	public void bindEntry(EngineEvent engineEvent) {
		// When the access check passes, the banner is shown and the shared loaded flag is set,
		// which stops onResumeRefresh from fetching again. The views are built before the refresh
		// message is posted and before the title bar is set up.
		if (LoginAdapter.checkAccessLevel(engineEvent, null, true)) {
			bannerShown();
			loaded = true;
		}
		initViews();
		sendRefreshMessage();
		
		initTitleBar();
	}

	private void initTitleBar() {
		int leftIndex = ResourceIndex.lookupId("R.id.title_left");
		titleLeft = (LinearLayout) titleBar.findViewById(leftIndex);
		titleLeft.setVisibility(View.VISIBLE);

		leftIndex = ResourceIndex.lookupId("R.id.title_left_name");
		titleLeftName = (TextView) titleLeft.findViewById(leftIndex);

		// The left title slot shows a fixed label, and clicks on it go to a LoginClickListener
		// bound to this module.
		titleLeftName.setText("我的优惠券");

		titleLeft.setOnClickListener(new LoginClickListener(this));

	}

	@Override
	public void onResumeRefresh() {

		// The banner shows when there is no sync connection, and the login views are hidden when
		// there is one.
		if (!LoginAdapter.syncConnected()) {
			bannerShown();
		} else {
			hideLogin();
		}

		// Fetching happens only while loaded is false. Because the flag is static, one instance
		// setting it stops the fetch for every instance.
		if (!loaded) {
			LoginAdapter.fetchUserInfo(AppSettings.userInfoUrl,
					context, this);
		}
	}

	Handler handler = new RefreshHandler(this);

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		savePoints();
	}

	private String pointsName = "";
	private String pointsDomain = "";

	/**
	 * Nothing is stored until openLoginPage has set both values, so a pause before user info
	 * arrives writes nothing. Otherwise the current points are stored under pointsName in the
	 * "userInfo_points_domain" group, and the next openLoginPage measures the gain against them.
	 */
	private void savePoints() {
		if ("".equals(pointsDomain) || "".equals(pointsName))
			return;
		AppUtils.getB2Holder().saveSetting(pointsName, pointsDomain,
				"userInfo_points_domain");
	}

	private int getLocalPoints() {
		// Missing settings give 0; a stored value that is not an integer throws from parseInt.
		VarSetting vs = AppUtils.getB2Holder().getSetting(pointsName,
				"userInfo_points_domain");
		if (vs != null) {
			String v = vs.getValue();
			return Integer.parseInt(v);
		}
		return 0;
	}

	private void initTitleMoreName() {

		int moreNameIndex = ResourceIndex
				.lookupId("R.drawable.login_out");
		// The inherited qrCodeButton is reused as the logout button: it gets the logout drawable,
		// and a click opens the confirmation dialog.
		qrCodeButton.setVisibility(View.VISIBLE);
		qrCodeButton.setImageResource(moreNameIndex);

		qrCodeButton.setOnClickListener(new ShowLogoutDialogListener(this));
	}

	final void showLogoutDialog() {
		String tip = AppUtils
				.getStringById(context, ResourceIndex.lookupId("R.string._log_out_"));
		// The confirm and cancel buttons hand control to listener objects bound to this module.
		new AlertDialogBuilder(context ).setMessage(
				tip + " ?")
				.setPositiveButton(ResourceIndex.lookupId("R.string.positive"),
						new LogoutConfirmListener3(this))
				.setNegativeButton(ResourceIndex.lookupId("R.string.cancle"),
						new LogoutCancelListener3(this)).create().show();
	}

	boolean logoutPending = false;

	final void logout() {
		// logoutPending drops repeated calls until ResetLogoutFlagTask runs on a Handler for the
		// calling thread's looper 100 ms later. Unless keepActivityOnLogout is set, the hosting
		// Activity is also finished, which requires the context to be an Activity.
		if (logoutPending)
			return;

		LoginAdapter.checkLogout(context);
		logoutPending = true;
		if (!AppSettings.keepActivityOnLogout)
			((Activity) context).finish();

		new Handler().postDelayed(new ResetLogoutFlagTask(this), 100);

	}

	

	private void initViews() {

		hideShareButton();
		initTitleMoreName();

		userInfoLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.user_infos"), null);
		findUserInfoViews();

		tabLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.userinfos_main"), null);

		// A base of 5 is scaled by screen size to pad the outer container.
		int p = (int) (AppUtils.scaleByScreen(5, 0, 0));

		listContainer.setPadding(p, p, p, p);

		// The header is added before the tab layout, and only the tab layout gets fullParams.
		listContainer.addView(userInfoLayout);
		listContainer.addView(tabLayout, fullParams);
		// The order matters: initCursor computes the offsets the page listener animates with, and
		// initTabs must find tabActivity before initViewPager colors it.
		initCursor();
		initTabs();
		
		
		initViewPager();

	}

	private int currentTab = 0;// 当前页面，默认为0，代表第一页
	private int cursorOffset = 0;// 动画图片偏移量

	private void findUserInfoViews() {
		int imageIndex = ResourceIndex.lookupId("R.id.userinfo_userImage");
		avatarImage = (SpotliveImageView) userInfoLayout
				.findViewById(imageIndex);
		// The square avatar uses the quarter-screen width from the constructor, plus a scaled
		// right margin of 10.
		int w = imageSize.getWidth();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				w, w);
		layoutParams.rightMargin = (int) (AppUtils.scaleByScreen(10, 0, 0));
		avatarImage.setLayoutParams(layoutParams);
		avatarImage.setOnClickListener(new LoginAndEnableClickListener(this));
		int fatieCountIndex = ResourceIndex.lookupId("R.id.userinfo_fatie_count");
		fatieCount = (TextView_Login) userInfoLayout
				.findViewById(fatieCountIndex);

		int forumContextIndex = ResourceIndex.lookupId("R.id.userinfo_fatie_count_context");
		fatieCountContext = (TextView_Login) userInfoLayout
				.findViewById(forumContextIndex);

		int followCountIndex = ResourceIndex.lookupId("R.id.userinfo_follow_count");
		followCount = (TextView_Login) userInfoLayout
				.findViewById(followCountIndex);

		int followContextIndex = ResourceIndex.lookupId("R.id.userinfo_follow_count_context");
		followCountContext = (TextView_Login) userInfoLayout
				.findViewById(followContextIndex);

		int beFollowCountIndex = ResourceIndex.lookupId("R.id.userinfo_be_follow_count");
		beFollowCount = (TextView_Login) userInfoLayout
				.findViewById(beFollowCountIndex);

		int beFollowContextIndex = ResourceIndex.lookupId("R.id.userinfo_be_follow_count_context");
		beFollowCountContext = (TextView_Login) userInfoLayout
				.findViewById(beFollowContextIndex);

		int jifenIndex = ResourceIndex.lookupId("R.id.userinfo_jifen");
		jifen = (TextView_Login) userInfoLayout.findViewById(jifenIndex);

		int plib = ResourceIndex.lookupId("R.id.user_info_jifen_layout");
		pointsLayout = (LinearLayout) userInfoLayout.findViewById(plib);

		int p = (int) (AppUtils.scaleByScreen(10, 0, 0));

		pointsLayout.setPadding(p, p, p, p);

		int jifenAddIndex = ResourceIndex.lookupId("R.id.userinfo_jifen_add");
		jifenAdd = (TextView_Login) userInfoLayout.findViewById(jifenAddIndex);

		// The name and provider labels share the avatar's width and center their text, so both
		// line up under the image.
		LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(
				w, LinearLayout.LayoutParams.WRAP_CONTENT);

		int uerNameIndex = ResourceIndex.lookupId("R.id.userinfo_userName");
		userName = (TextView_Login) userInfoLayout.findViewById(uerNameIndex);
		userName.setLayoutParams(layoutParamsName);
		userName.setGravity(Gravity.CENTER_HORIZONTAL);

		int provideIndex = ResourceIndex.lookupId("R.id.userinfo_provide");
		provide = (TextView_Login) userInfoLayout.findViewById(provideIndex);
		provide.setLayoutParams(layoutParamsName);
		provide.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	private void initTabs() {
		tabActivity = (TextView_Login) tabLayout
				.findViewById(ResourceIndex.lookupId("R.id.tv_tab_activity"));
		tabGroups = (TextView_Login) tabLayout
				.findViewById(ResourceIndex.lookupId("R.id.tv_tab_groups"));
		tabFollowing = (TextView_Login) tabLayout
				.findViewById(ResourceIndex.lookupId("R.id.tv_tab_following"));
		tabFriends = (TextView_Login) tabLayout
				.findViewById(ResourceIndex.lookupId("R.id.tv_tab_friends"));

		tabActivity.setClickable(true);
		tabGroups.setClickable(true);
		tabFollowing.setClickable(true);
		tabFriends.setClickable(true);

		// Each tab's index matches its page in pages: activity 0, groups 1, following 2, friends
		// 3.
		tabActivity.setOnClickListener(new TabClickListener(0));
		tabGroups.setOnClickListener(new TabClickListener(1));
		tabFollowing.setOnClickListener(new TabClickListener(2));
		tabFriends.setOnClickListener(new TabClickListener(3));
	}

	private void initViewPager() {
		// 一次性初始化所有的fragment
		viewPager = (ViewPager) tabLayout.findViewById(ResourceIndex.lookupId("R.id.vPager"));

		pages = new ArrayList<>();

		FavoriteFragment favoriteFragment = FavoriteFragment.newInstance(context);
		FollowerFragment followerFragment = FollowerFragment.newInstance(context);
		ItemListFragment itemListFragment = ItemListFragment.newInstance(context);
		SwitchListFragment switchListFragment = SwitchListFragment.newInstance(context);

		// The insertion order fixes each fragment's page index, which the tab listeners and
		// onPageSelected rely on.
		pages.add(favoriteFragment);
		pages.add(followerFragment);
		pages.add(itemListFragment);
		pages.add(switchListFragment);

		// The fragment manager comes from the Activity on top of ActivityStack, which must be a
		// UIViewAcitivity when this runs.
		FragmentManager fm = ((UIViewAcitivity) ActivityStack
				.peekTop().get()).getSupportFragmentManager();

		FragmentListPagerAdapter fsPagerAdapter = new FragmentListPagerAdapter(
				fm, pages);

		viewPager.setAdapter(fsPagerAdapter);
		viewPager.setCurrentItem(0);

		// The page listener is attached after page 0 is set, so the first tab's highlight color is
		// applied directly here.
		this.tabActivity.setTextColor(context.getResources().getColor(
				ResourceIndex.lookupId("R.color.login_bg_color")));
		viewPager.setOnPageChangeListener(new TabPageChangeListener());
	}

	public class TabClickListener implements View.OnClickListener {
		private int position = 0;

		/**
		 * 构造函数
		 * 
		 * @param position
		 *            页卡标号
		 */
		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The tab only changes the pager's page; the underline and colors move in the page
			// listener's onPageSelected.
			viewPager.setCurrentItem(this.position);
		}
	};

	public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * 将下划线从上一个tab移动到选中的tab，并更新tab文字颜色
		 */
		@Override
		public void onPageSelected(int position) {
			// Each case slides the underline from the previous tab's x offset to the new one and
			// turns the previous tab's text black. Going from tab 0 to tab 2 on a 1080-pixel
			// screen slides from 0 to 540.
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentTab == 1) {
					animation = new TranslateAnimation(tabWidth, 0, 0, 0);
					tabGroups.setTextColor(Color.BLACK);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(twoTabOffset, 0, 0, 0);
					tabFollowing.setTextColor(Color.BLACK);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(threeTabOffset, 0, 0, 0);
					tabFriends.setTextColor(Color.BLACK);
				}
				tabActivity.setTextColor(context.getResources().getColor(
						ResourceIndex.lookupId("R.color.login_bg_color")));
				break;
			case 1:
				if (currentTab == 0) {
					animation = new TranslateAnimation(0, tabWidth, 0, 0);
					tabActivity.setTextColor(Color.BLACK);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(twoTabOffset, tabWidth,
							0, 0);
					tabFollowing.setTextColor(Color.BLACK);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(threeTabOffset,
							tabWidth, 0, 0);
					tabFriends.setTextColor(Color.BLACK);
				}
				tabGroups.setTextColor(context.getResources().getColor(
						ResourceIndex.lookupId("R.color.login_bg_color")));
				break;
			case 2:
				if (currentTab == 0) {
					animation = new TranslateAnimation(0, twoTabOffset, 0, 0);
					tabActivity.setTextColor(Color.BLACK);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(tabWidth, twoTabOffset,
							0, 0);
					tabGroups.setTextColor(Color.BLACK);
				} else if (currentTab == 3) {
					animation = new TranslateAnimation(threeTabOffset,
							twoTabOffset, 0, 0);
					tabFriends.setTextColor(Color.BLACK);
				}
				tabFollowing.setTextColor(context.getResources().getColor(
						ResourceIndex.lookupId("R.color.login_bg_color")));
				break;
			case 3:
				if (currentTab == 0) {
					animation = new TranslateAnimation(0, threeTabOffset, 0, 0);
					tabActivity.setTextColor(Color.BLACK);
				} else if (currentTab == 1) {
					animation = new TranslateAnimation(tabWidth,
							threeTabOffset, 0, 0);
					tabGroups.setTextColor(Color.BLACK);
				} else if (currentTab == 2) {
					animation = new TranslateAnimation(twoTabOffset,
							threeTabOffset, 0, 0);
					tabFollowing.setTextColor(Color.BLACK);
				}
				tabFriends.setTextColor(context.getResources().getColor(
						ResourceIndex.lookupId("R.color.login_bg_color")));
				break;
			default:
				break;
			}

			// currentTab is updated before the animation starts so the next selection slides from
			// this tab.
			currentTab = position;
			// Fill-after keeps the underline at its end offset once the 300 ms slide finishes.
			animation.setFillAfter(true);
			animation.setDuration(300);

			bottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private void initCursor() {
		bottomLine = (ImageView) tabLayout.findViewById(ResourceIndex.lookupId("R.id.iv_bottom_line"));

		// The underline width is read from the inflated layout's params.
		cursorWidth = bottomLine.getLayoutParams().width;

		Log.d("UserInfoModule", "cursor imageview width="+cursorWidth);
		
		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;

		// Centers the underline within one quarter-width tab: with screenW 1080 and cursorWidth
		// 100, (270 - 100) / 2 gives a left margin of 85.
		cursorOffset = (int) (((screenW / 4.0) - cursorWidth) / 2);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(cursorOffset, 0, 0, 0);
		
		bottomLine.setLayoutParams(params);
		
		Log.i("MainActivity", "offset=" + cursorOffset);

		// Tab x offsets are relative to that margin: on a 1080-pixel screen they are 0, 270, 540
		// and 810.
		tabWidth = (int) (screenW / 4.0);
		twoTabOffset = tabWidth * 2;
		threeTabOffset = tabWidth * 3;

	}

	@Override
	public void onLoaded(String result) {
		// The fetched result is only logged here, and the module then posts its refresh message.
		DebugLog.log("UserInfoModule", result);
		sendRefreshMessage();
	}
}
