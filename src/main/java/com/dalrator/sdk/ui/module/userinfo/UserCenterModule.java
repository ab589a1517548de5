/*
 * Builds a personal-center screen: a header with avatar, name, member level and points, a list of
 * UserInfoItem menu rows, and an exit row leading to logout. The constructor fills menuItems by
 * EngineCore.uniKey; bindEntry then sets the title, creates dataLoader, inflates the views,
 * attaches MenuAdapter and triggers the first header refresh. Refreshes run through dataLoader
 * into updateUserInfoView, and onLoaded reuses that path. Clicks go to small package-private
 * listener classes that hold this module and use its package-visible members.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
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
import com.dalrator.sdk.ui.module.userinfo2.AccountBalanceItem;
import com.dalrator.sdk.ui.module.userinfo2.AboutUsItem;
import com.dalrator.sdk.ui.module.userinfo2.AddressItem;
import com.dalrator.sdk.ui.module.userinfo2.AgreementItem;
import com.dalrator.sdk.ui.module.userinfo2.CommonRoutesItem;
import com.dalrator.sdk.ui.module.userinfo2.ContactServiceItem;
import com.dalrator.sdk.ui.module.userinfo2.CouponItem;
import com.dalrator.sdk.ui.module.userinfo2.FavoritesItem;
import com.dalrator.sdk.ui.module.userinfo2.FeedbackItem;
import com.dalrator.sdk.ui.module.userinfo2.InviteFriendItem;
import com.dalrator.sdk.ui.module.userinfo2.OrderItem;
import com.dalrator.sdk.ui.module.userinfo2.ShoppingCartItem;
import com.dalrator.sdk.ui.module.userinfo2.UserInfoItem;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserCenterModule extends SpotliveModule implements DataCallback {

    /**
     * Static, so one value is shared by every instance; releaseResources resets it to false.
     */
    public static boolean refreshPending = false;
    public static boolean sessionFlag = false;

	/**
	 * Created in bindEntry around a UserInfoRefreshListener, so triggerCallback ends in
	 * updateUserInfoView; it is null before bindEntry, so loadUserInfo must not run earlier.
	 */
	DelayedCallback dataLoader;

	/**
	 * Read once at construction: header, exit and title text use listPageSize minus 3, list values
	 * one less, e.g. 18 gives 15 and 14.
	 */
	int textSize = AppSettings.listPageSize - 3;

	LinearLayout headerLayout;
	SpotliveImageView avatarView;
	LinearLayout.LayoutParams avatarLayoutParams;
	TextView nameView;
	TextView subtitleView;
	TextView scoreTitleView;
	TextView scoreView;

	AyListView listView;
	TextView exitTextView;

	ImageOptions imageOptions;
	MenuAdapter menuAdapter;

	/**
	 * UserInfoItem entries in display order; MenuAdapter and MenuItemClickListener index it by
	 * list position and cast elements back to UserInfoItem.
	 */
	List menuItems;
	LinearLayout rootView;
	LinearLayout exitLayout;
	/**
	 * Set by doLogout and cleared about 100 ms later by ResetLogoutFlagRunnable; while it is true,
	 * doLogout returns at once.
	 */
	boolean logoutInProgress = false;
	/**
	 * Set only in the account-balance layout of initMenuItems and otherwise null; when present,
	 * updateUserInfoView writes credit and currency into its subtitle.
	 */
	UserInfoItem headerItem;
	UserInfoItem defaultItem;
	
	/**
	 * initMenuItems runs here so menuItems is filled before bindEntry creates MenuAdapter.
	 */
	public UserCenterModule(Context c) {
		super(c);
		hasLoginCheck = true;
		initMenuItems();
	}

	/**
	 * A repeat call clears and refills the list instead of appending. EngineCore.uniKey is tested
	 * in an if-else chain, only the first matching branch runs, and each branch appends its items
	 * in on-screen order.
	 */
	private void initMenuItems() {
		if (menuItems != null) {
			menuItems.clear();
		} else {
			menuItems = new ArrayList<UserInfoItem>();
		}
        defaultItem = new ContactServiceItem(context);
		if (EngineCore.uniKey.equals("")) {
      		OrderItem orderItem = new OrderItem(context);
        	ShoppingCartItem shoppingCartItem = new ShoppingCartItem(context);
        	FavoritesItem favoritesItem = new FavoritesItem(context);
          	AddressItem addressItem = new AddressItem(context);
            AgreementItem agreementItem = new AgreementItem(context);
            AboutUsItem aboutUsItem = new AboutUsItem(context);
            FeedbackItem feedbackItem = new FeedbackItem(context);
        	menuItems.add(orderItem);
            menuItems.add(shoppingCartItem);
            menuItems.add(favoritesItem);
            menuItems.add(addressItem);
            menuItems.add(agreementItem);
            menuItems.add(aboutUsItem);
            menuItems.add(feedbackItem);
        } else if (EngineCore.uniKey.equals("")) {
      		headerItem = new AccountBalanceItem(context);
        	OrderItem orderItem = new OrderItem(context);
        	ShoppingCartItem shoppingCartItem = new ShoppingCartItem(context);
          	AddressItem addressItem = new AddressItem(context);
            AgreementItem agreementItem = new AgreementItem(context);
            AboutUsItem aboutUsItem = new AboutUsItem(context);
            FeedbackItem feedbackItem = new FeedbackItem(context);
            InviteFriendItem inviteFriendItem = new InviteFriendItem(context);
            menuItems.add(headerItem);
            menuItems.add(orderItem);
            menuItems.add(shoppingCartItem);
            menuItems.add(inviteFriendItem);
            menuItems.add(addressItem);
            menuItems.add(agreementItem);
            menuItems.add(aboutUsItem);
            menuItems.add(feedbackItem);
        } else if (EngineCore.uniKey.equals("")) {
            CouponItem couponItem = new CouponItem(context);
      		menuItems.add(couponItem);
      		CommonRoutesItem commonRoutesItem = new CommonRoutesItem(context);
      		menuItems.add(commonRoutesItem);
      		AgreementItem agreementItem = new AgreementItem(context);
            AboutUsItem aboutUsItem = new AboutUsItem(context);
            menuItems.add(agreementItem);
            menuItems.add(aboutUsItem);
		} else if (EngineCore.uniKey.equals("")) {
            AgreementItem agreementItem = new AgreementItem(context);
            AboutUsItem aboutUsItem = new AboutUsItem(context);
            menuItems.add(agreementItem);
            menuItems.add(aboutUsItem);
        } else {
            // Fallback layout: order, cart and address rows depend on the flags below.
            boolean hasOrder = true,
            		hasAddress = false;
            if (!EngineCore.uniKey.equals("") && EngineCore.uniKey.equals("")) {
            }
            boolean hasShoppingCart = !EngineCore.uniKey.equals("")
            		&& !EngineCore.uniKey.equals("");
            // This test makes order and address exclusive: hasOrder starts true and hasAddress
            // false, so either order is dropped or address is added, and exactly one of the two
            // rows appears.
            if (EngineCore.uniKey.equals("")) {
          		hasOrder = false;
            } else {
            	hasAddress = true;
            }
	        FavoritesItem favoritesItem = new FavoritesItem(context);
	        AgreementItem agreementItem = new AgreementItem(context);
	        AboutUsItem aboutUsItem = new AboutUsItem(context);
	        FeedbackItem feedbackItem = new FeedbackItem(context);
		    if (hasOrder) {
		    	OrderItem orderItem = new OrderItem(context);
	            menuItems.add(orderItem);
		    }
	        if (hasShoppingCart) {
	        	ShoppingCartItem shoppingCartItem = new ShoppingCartItem(context);
	            menuItems.add(shoppingCartItem);
	        }
	        menuItems.add(favoritesItem);
	        if (hasAddress) {
	        	AddressItem addressItem = new AddressItem(context);
	            menuItems.add(addressItem);
	        }
	        menuItems.add(agreementItem);
	        menuItems.add(aboutUsItem);
	        menuItems.add(feedbackItem);
		}
        if (!"".equals("")) {
        	defaultItem.setSubtitle("");
        	menuItems.add(defaultItem);
        }
	}

	@Override
	public void bindEntry(EngineEvent event) {
		// Title comes from the engine Item for this event's ids, or from the personal-center
		// string resource when AppUtils.findItem returns null.
		Item item = AppUtils.findItem(event.getItemId(), event.getParentId());
		if (null == item)
			setModuleTitle(AppUtils.getStringById(context, ResourceIndex.lookupId("R.string._personal_center_")));
		else {
			setModuleTitle(item.getTitle());
		}
		// When the access check passes, the banner is shown and UserInfoModule.loaded is set,
		// which stops onResumeRefresh from fetching user info again.
		if (LoginAdapter.checkAccessLevel(event, null, true)) {
			bannerShown();
            UserInfoModule.loaded = true;
		}
		
		// Order matters: dataLoader must exist before loadUserInfo, and initViews must run before
		// initListView and loadUserInfo because both use the views it looks up.
		dataLoader = new DelayedCallback(new UserInfoRefreshListener(this));
		
		initViews();
		initListView();
		loadUserInfo();
        // The scan button is wired only when DebugLog.enabled is false; qrCodeButton is not
        // declared here and is inherited from SpotliveModule.
        if (!DebugLog.enabled)
        	bindScanButton();
	}
	
    private void bindScanButton() {
        qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.scanner_icon"));
        qrCodeButton.setVisibility(View.VISIBLE);
        qrCodeButton.setEnabled(true);
        qrCodeButton.setClickable(true);
        qrCodeButton.setOnClickListener(new ScanClickListener(this));
    }
	
	private void loadUserInfo() {
			dataLoader.triggerCallback();
	}

	/**
	 * Does nothing when LoginAdapter holds no user-info string. Avatar source, in order: a numeric
	 * id above zero builds a URL via buildItemImageUrl; else a non-empty avatarUrl other than the
	 * text "null" loads directly; else the local profile drawable shows.
	 */
	final void updateUserInfoView() {
		String strUserInfo = LoginAdapter.getUserInfoValue();
		if (strUserInfo != null) {
			UserInfo userInfo = UserInfo.parseUserInfo(strUserInfo);

			String avatarId = userInfo.getAvatar();
			// A missing or non-numeric id makes parseInt throw, which is swallowed and leaves 0;
			// e.g. "12" takes the id branch, while "abc" falls through to the URL check.
			int avatarNumber = 0;
			try {
				avatarNumber = Integer.parseInt(avatarId);
			} catch (Exception e) {
			}
			if (avatarNumber > 0) {
				ImageRequest imageRequest = AppUtils.createRequestParams(
						"" + userInfo.getId(), "1", AppSettings.screenSizeKey,
						"avatar", "0_0");
				avatarView.visable(true);
				avatarView.setRemoteImage(true);
				 String uri = AppUtils.buildItemImageUrl(currentItemInfo,
				 avatarId, imageRequest);
				avatarView.setImageContent("true", uri,
						imageRequest, imageOptions, 
							ResourceIndex.lookupId("R.drawable.profile"));
				             
			} else {
				String avatarUrl = userInfo.getAvatarURL();
				
				if (avatarUrl != null && !avatarUrl.equals("")
						&& !avatarUrl.equals("null")) {
					avatarView.visable(true);
					avatarView.setRemoteImage(true);
					avatarView.setImageContent("true", avatarUrl,
							null, imageOptions,
								ResourceIndex.lookupId("R.drawable.profile"),
									true);
				} else {
					avatarView.visable(false);
					avatarView.setRemoteImage(false);
					avatarView.setImageResource(ResourceIndex
							.lookupId("R.drawable.profile"));
				}
			}
			
			String name = userInfo.getDisplayName();
			if (name.equals(""))
				name = AppUtils.getStringById(context, ResourceIndex
						.lookupId("R.string._no_nickname_"));
			
			nameView.setText(name);

			subtitleView.setText(userInfo.getMemberLevelName());

			scoreTitleView.setText(AppUtils.getStringById(context,
					ResourceIndex.lookupId("R.string._integral_")));
			scoreView.setText(userInfo.getPoint());
			// Only the account-balance layout sets headerItem; its subtitle is credit then
			// currency, e.g. 25 and "pts" give "25pts", and the adapter redraws.
			if (null != headerItem) {
				headerItem.setSubtitle(String.valueOf(userInfo.getCredit()) + userInfo.getCreditCurrency());
				menuAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Refreshes the header from what LoginAdapter stores rather than from the data argument.
	 */
	@Override
	public void onLoaded(String data) {
		loadUserInfo();
	}

	/**
	 * Calls bannerShown when LoginAdapter.syncConnected is false, else hideLogin; fetches from
	 * AppSettings.profileUrl with this as callback only while UserInfoModule.loaded is false.
	 */
	@Override
	public void onResumeRefresh() {
		if (!LoginAdapter.syncConnected()) {
			bannerShown();
		} else {
			hideLogin();
		}
		if (!UserInfoModule.loaded) {
			LoginAdapter.fetchUserInfo(AppSettings.profileUrl, context, this);
		}
	}

	/**
	 * After the base release, drops listView and hands the root, header views and exit layout to
	 * the inherited viewList.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		if (listView != null)
			listView = null;
		viewList.add(rootView);
		viewList.add(avatarView);
		viewList.add(nameView);
		viewList.add(subtitleView);
		viewList.add(scoreTitleView);
		viewList.add(scoreView);
		viewList.add(exitLayout);
	}

	
	/**
	 * Needs listView from initViews; taps go to MenuItemClickListener, which corrects the position
	 * for list header views.
	 */
	private void initListView() {
		menuAdapter = new MenuAdapter();
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * Adapter over menuItems; rows are inflated from the list-item layout and recycled, with their
	 * child views cached in a ModuleViews holder stored as the row's tag.
	 */
	class MenuAdapter extends BaseAdapter {
		RelativeLayout.LayoutParams rowLayoutParams;

		/**
		 * The arrow image is a square one tenth of screen width, e.g. 720 px gives 72x72, centered
		 * vertically and right-aligned; one params object serves every row.
		 */
		public MenuAdapter() {
			int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
			int rowWidth = screenWidth / 10;
			rowLayoutParams = new RelativeLayout.LayoutParams(rowWidth, rowWidth);
			rowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			rowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int arg0) {
			return menuItems.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews references = null;
			if (convertView == null) {
				references = new ModuleViews();
				convertView = View.inflate(context, ResourceIndex
						.lookupId("R.layout.userinfo_weidao_list_item"), null);
				references.titleText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.userinfo_weidao_list_item_name"));
				references.logoImage = (SpotliveImageView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.userinfo_weidao_list_item_img"));
				references.priceText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.userinfo_weidao_list_item_value"));
				references.logoImage.setImageResource(ResourceIndex
						.lookupId("R.drawable.vanilla_right"));
				references.logoImage.setLayoutParams(rowLayoutParams);
				convertView
						.setBackgroundResource(ResourceIndex
								.lookupId("R.drawable.listview_bg_item"));
				references.titleText.setTextSize(textSize);
				references.priceText
						.setTextSize(textSize - 1);
				references.titleText.setTextColor(AppSettings.titleColor);
				references.priceText.setTextColor(AppSettings.valueColor);
				
				convertView.setTag(references);
			} else
				references = (ModuleViews) convertView.getTag();
			// Separator shows only at position 1 under this uniKey test; it is set either way on
			// each bind because rows are recycled.
			if(EngineCore.uniKey.equals("") 
					&& position == 1) {
                convertView.findViewById(ResourceIndex.lookupId("R.id.userinfo_weidao_list_item_line")).setVisibility(View.VISIBLE);
			} else {
                convertView.findViewById(ResourceIndex.lookupId("R.id.userinfo_weidao_list_item_line")).setVisibility(View.GONE);
			}
			
			UserInfoItem item = (UserInfoItem) menuItems.get(position);
			references.titleText.setText(item.title);
			if (item.icon != null)
				references.titleText.setCompoundDrawables(item.icon, null, null, null);

			String subtitle = item.getSubtitle();
			// Value text shows only for a non-empty subtitle; hidden otherwise, reset each bind.
			if (subtitle != null && !subtitle.equals("")) {
				references.priceText.setVisibility(View.VISIBLE);
				references.priceText.setText(subtitle);
			} else {
				references.priceText.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	
    /**
     * Also resets the static refreshPending, which outlives this instance.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        refreshPending = false;
    }
    
	/**
	 * Message is the log-out string plus " ?"; positive runs LogoutConfirmListener, negative
	 * LogoutCancelListener.
	 */
	final void showLogoutDialog() {
		new AlertDialogBuilder(context)
				.setMessage(
						AppUtils.getStringById(context, ResourceIndex
								.lookupId("R.string._log_out_"))
								+ " ?")
				.setPositiveButton(
						ResourceIndex.lookupId("R.string.positive"),
						new LogoutConfirmListener(this))
				.setNegativeButton(
						ResourceIndex.lookupId("R.string.cancle"),
						new LogoutCancelListener(this)).create().show();
	}

	/**
	 * logoutInProgress blocks repeat calls until ResetLogoutFlagRunnable clears it 100 ms later on
	 * this thread's Handler. When AppSettings.enabledFlag is false the host Activity finishes
	 * first (context must be an Activity); login state is cleared either way.
	 */
	final void doLogout() {
		if (logoutInProgress)
			return;
		
		if (!AppSettings.enabledFlag) {
			((Activity) context).finish();
		} 
		LoginAdapter.clearLoginState(context);
		logoutInProgress = true;
		new Handler().postDelayed(new ResetLogoutFlagRunnable(this), 100);
	}

	/**
	 * Inflates the layout into the inherited listContainer and looks up every view field the other
	 * methods use, so it must run before them.
	 */
	private void initViews() {
		rootView = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.userinfo_weidao"), null);
		listContainer.addView(rootView,fullParams);
		headerLayout = (LinearLayout)findChildView(rootView,
		        ResourceIndex.lookupId("R.id.userinfo_weidao_layout"));
        headerLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.userinfo_head_bg"));
		listView = (AyListView) rootView.findViewById(ResourceIndex.lookupId("R.id.userinfo_list"));
		exitTextView = (TextView) findChildView(rootView,
				ResourceIndex.lookupId("R.id.userinfo_exit_txt"));
		exitTextView.setTextSize(textSize);
		exitLayout = (LinearLayout) rootView.findViewById(ResourceIndex
				.lookupId("R.id.userinfo_exit_layout"));

		exitLayout.setEnabled(true);
		exitLayout.setOnClickListener(new LogoutClickListener(this));

		// Avatar is a square one fifth of screen width, the header 5/4 of that tall: 720 px gives
		// 144 and 180 px; imageOptions match the avatar.
		int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		int avatarWidth = screenWidth / 5;
		avatarLayoutParams = new LinearLayout.LayoutParams(avatarWidth, avatarWidth);
		imageOptions = new ImageOptions();
		imageOptions.setWidth(avatarWidth);
		imageOptions.setHeight(avatarWidth);
		
		avatarView = (SpotliveImageView) rootView.findViewById(ResourceIndex.lookupId("R.id.userinfo_weidao_img"));
		avatarView.setLayoutParams(avatarLayoutParams);

		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, avatarWidth * 5 / 4));

		// Header layout and avatar get separate listener classes, but both do the same: mark
		// EditUserInfoModule editable and call loadData.
		headerLayout.setOnClickListener(new AvatarClickListener(this));
		avatarView.setOnClickListener(new HeaderClickListener(this));
		nameView = (TextView) rootView.findViewById(ResourceIndex
				.lookupId("R.id.userinfo_weidao_username"));
		subtitleView = (TextView) rootView.findViewById(ResourceIndex
				.lookupId("R.id.userinfo_weidao_userid"));
		scoreTitleView = (TextView) rootView.findViewById(ResourceIndex
				.lookupId("R.id.userinfo_weidao_score_title"));
		scoreView = (TextView) rootView.findViewById(ResourceIndex
				.lookupId("R.id.userinfo_weidao_score"));
		if (EngineCore.uniKey.equals("")
				) {
			scoreView.setVisibility(View.GONE);
			scoreTitleView.setVisibility(View.GONE);
        }
		
		nameView.setTextSize(textSize);
		subtitleView.setTextSize(textSize);
		scoreTitleView.setTextSize(textSize);
		scoreView.setTextSize(textSize);

		nameView.setTextColor(ThemeColors.colorSlate);
		subtitleView.setTextColor(ThemeColors.colorSlate);
		scoreTitleView.setTextColor(ThemeColors.colorSlate);
		scoreView.setTextColor(ThemeColors.colorSlate);
		
	}

	
	
}
