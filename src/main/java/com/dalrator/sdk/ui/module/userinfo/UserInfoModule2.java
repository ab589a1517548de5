/*
 * Builds a personal-center screen from three parts: a header with the avatar, name, member level,
 * points and a logout row; an order summary row added as a list header; and a list of UserInfoItem
 * rows. The constructor fills items. bindEntry then creates the OrderItem, the header views, the
 * adapter and a DelayedCallback, in that order, and triggers the first refresh. A refresh parses
 * LoginAdapter's stored user-info string into UserInfo and writes it into the header views and the
 * headerItem subtitle. onResumeRefresh calls showLogin or hideLogin and, when
 * UserInfoModule.loaded is false, fetches the profile with this module as DataCallback, whose
 * onLoaded refreshes again.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.OrderListModule;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.edit.EditUserInfoModule;
import com.dalrator.sdk.ui.module.userinfo2.AboutUsItem;
import com.dalrator.sdk.ui.module.userinfo2.AccountBalanceItem;
import com.dalrator.sdk.ui.module.userinfo2.AddressItem;
import com.dalrator.sdk.ui.module.userinfo2.AgreementItem;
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

public class UserInfoModule2 extends SpotliveModule implements DataCallback {

  public static boolean pendingRefresh = false;
  public static boolean loggedOut = false;

  /**
   * Raw list holding UserInfoItem rows; the adapter and the click listener cast each element back,
   * so only UserInfoItem instances may be added.
   */
  List items;
  UserInfoAdapter adapter;
  AyListView listView10;
  LinearLayout headerLayout;
  
  LinearLayout orderItemView;
  RelativeLayout orderItemLayout;
  TextView orderItemName, forPayText, hasPayText, hasPostText, hasCancelText;
  SpotliveImageView orderItemImage;

  LinearLayout headerView, exitLayout;
  SpotliveImageView avatarImage;
  TextView usernameText, userIdText, scoreTitleText, scoreText, exitText;
  LinearLayout.LayoutParams avatarParams;
  ImageOptions avatarLoader;
  /**
   * infoItem backs the order header row; headerItem, when set, gets the credit subtitle on each
   * refresh; extraItem is a contact row.
   */
  UserInfoItem infoItem, headerItem, extraItem;

  /**
   * Base text size for header and row labels, e.g. a listPageSize of 16 gives 13, and row values
   * use one less, 12.
   */
  int textSize = AppSettings.listPageSize - 3;

  /**
   * Created in bindEntry; its trigger runs refreshUserInfo, so startLoad must not run before
   * bindEntry.
   */
  DelayedCallback loader;
  
  public UserInfoModule2(Context context) {
    super(context);
    hasLoginCheck = true;
    initItems();
  }

  // user operation here and then add on list
  private void initItems() {
	// Reuses the list when it exists, so a second call rebuilds the rows instead of appending
	// duplicates.
	if(items != null) {
		items.clear();
	} else {
	    items = new ArrayList();
	}

    // The branch taken fixes both which rows exist and their on-screen order, since the adapter
    // shows items by index.
    if (EngineCore.uniKey.equals("")) {
      ShoppingCartItem shoppingCartItem = new ShoppingCartItem(context);
      FavoritesItem favoritesItem = new FavoritesItem(context);
      AddressItem addressItem = new AddressItem(context);
      AgreementItem agreementItem = new AgreementItem(context);
      AboutUsItem aboutUsItem = new AboutUsItem(context);
      FeedbackItem feedbackItem = new FeedbackItem(context);

      items.add(shoppingCartItem);
      items.add(favoritesItem);
      items.add(addressItem);
      items.add(agreementItem);
      items.add(aboutUsItem);
      items.add(feedbackItem);
    } else if (EngineCore.uniKey.equals("")) {
      // The only assignment of headerItem, so refreshUserInfo updates a credit subtitle only when
      // this set of rows was built.
      headerItem = new AccountBalanceItem(context);
      ShoppingCartItem shoppingCartItem = new ShoppingCartItem(context);
      AddressItem addressItem = new AddressItem(context);
      AgreementItem agreementItem = new AgreementItem(context);
      AboutUsItem aboutUsItem = new AboutUsItem(context);
      FeedbackItem feedbackItem = new FeedbackItem(context);
      InviteFriendItem inviteFriendItem = new InviteFriendItem(context);

      items.add(headerItem);
      items.add(shoppingCartItem);
      items.add(inviteFriendItem);
      items.add(addressItem);
      items.add(agreementItem);
      items.add(aboutUsItem);
      items.add(feedbackItem);
    } else {
      boolean isDalratorCloud = !(EngineCore.uniKey.equals("") || EngineCore.uniKey.equals(""));
      FavoritesItem favoritesItem = new FavoritesItem(context);
      ShoppingCartItem shoppingCartItem = new ShoppingCartItem(context);
      new AddressItem(context);
      AgreementItem agreementItem = new AgreementItem(context);
      AboutUsItem aboutUsItem = new AboutUsItem(context);
      new FeedbackItem(context);

      if (isDalratorCloud) {
        CouponItem couponItem = new CouponItem(context);
        items.add(couponItem);
      }
      items.add(shoppingCartItem);
      items.add(favoritesItem);
      items.add(agreementItem);
      items.add(aboutUsItem);
    }

    if (!"".equals("")) {
      extraItem = new ContactServiceItem(context);
      extraItem.setSubtitle("");
      items.add(extraItem);
    }
  }

  @Override
  public void bindEntry(EngineEvent event) {
    // Looks up the menu item for this entry to title the page; with no match it falls back to the
    // personal-center string resource.
    Item item = AppUtils.findItem(event.getItemId(), event.getParentId());
    if (item == null)
      setTitle3(AppUtils.getStringById(context, ResourceIndex.getId("R.string._personal_center_")));
    else
      setTitle3(item.getTitle());

    // When the access check passes, the login view is shown and the shared loaded flag is set, so
    // onResumeRefresh skips its profile fetch.
    if (LoginAdapter.checkAccessLevel(event, null, true)) {
      showLogin();
      UserInfoModule.loaded = true;
    }
    
    // Must exist before initHeader, because initOrderItem reads its title and icon and the order
    // row's clicks call its onClick.
    infoItem = new OrderItem(context);
    loader = new DelayedCallback(new DelayedCallback.ActionCallback() {
      
      @Override
      public void onTriggered() {
        refreshUserInfo();
      }
    });
    // Order matters: initHeader finds listView10 and adds the order header, initList then sets the
    // adapter on it, and startLoad fills the views both created.
    initHeader();
    initList();
    startLoad();
    
    // The scan button is set up only when debug logging is off.
    if(!DebugLog.enabled) {
    	initScanner();
    }
  }
  

  /**
   * Shows and enables the scan button; a click that ClickGuard lets through starts
   * QrCodeScannerActivity from the module's context.
   */
  private void initScanner() {
		qrCodeButton
				.setImageResource(ResourceIndex.getId("R.drawable.scanner_icon"));
		qrCodeButton.setVisibility(View.VISIBLE);
		qrCodeButton.setEnabled(true);
		qrCodeButton.setClickable(true);
		qrCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ClickGuard.canClick()) {
					Intent intent = new Intent();
					intent.setClass(context, QrCodeScannerActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}

  private void startLoad() {
    loader.triggerCallback();
  }
  
  /**
   * Does nothing when no user-info value is stored; otherwise it needs the header views from
   * initHeader, and it needs the adapter whenever headerItem is set.
   */
  final void refreshUserInfo() {
    String user_info_value = LoginAdapter.getUserInfoValue();
    if (user_info_value != null) {
      UserInfo userInfo = UserInfo.parseUserInfo(user_info_value);
      String avatar = userInfo.getAvatar();

      // A non-numeric or null avatar makes parseInt throw and leaves 0, so "abc" falls through to
      // the avatar URL, while "42" gives 42 and loads by id.
      int avatarId = 0;
      try {
        avatarId = Integer.parseInt(avatar);
      } catch (Exception ignored) {
      }

      // A positive numeric avatar is loaded from a URL that AppUtils builds from the current item,
      // the user id and screen size key, with the profile drawable as fallback.
      if (avatarId > 0) {
        ImageRequest params = AppUtils.createRequestParams(userInfo.getId() + "", "1", AppSettings.screenSizeKey, "avatar", "0_0");
        avatarImage.setBordered(true);
        avatarImage.setRounded(true);
        String imageUrl = AppUtils.buildItemImageUrl(currentItemInfo, avatar,
            params);
        avatarImage.loadImage("true", imageUrl, params, avatarLoader, Integer.valueOf(ResourceIndex.getId("R.drawable.profile")));
      } else {
        // Otherwise an avatar URL is used unless it is null, empty or the literal text "null".
        String avatarURL = userInfo.getAvatarURL();
        if (avatarURL != null && !avatarURL.equals("") && !avatarURL.equals("null")) {
          avatarImage.setBordered(true);
          avatarImage.setRounded(true);
          avatarImage
              .loadUrlImage("true", avatarURL, null, avatarLoader,
            		  Integer.valueOf(ResourceIndex.getId("R.drawable.profile")), true);
        } else {
          // With no usable avatar the plain profile drawable is shown without border or rounding,
          // undoing any earlier rounded state on this reused view.
          avatarImage.setBordered(false);
          avatarImage.setRounded(false);
          avatarImage.setImageResource(ResourceIndex.getId("R.drawable.profile"));
        }
      }

      String userDisplayname = userInfo.getDisplayName();
      String displayValue;
      if (userDisplayname.equals("")) {
        displayValue = "";
      } else {
        displayValue = userDisplayname;
      }
      usernameText.setText(displayValue);

      // The second header line shows the member level name from UserInfo.
      userIdText.setText(userInfo.getMemberLevelName());
      scoreTitleText.setText("");
      scoreText.setText(userInfo.getPoint());
      // The credit subtitle is value and currency joined with no separator, e.g. credit 20 and
      // currency "USD" give "20USD".
      if (headerItem != null) {
        headerItem.setSubtitle(String.valueOf(userInfo.getCredit())
            + userInfo.getCreditCurrency());
        // getView reads the subtitle on each bind, so the list must be told to redraw for the new
        // subtitle to appear.
        adapter.notifyDataSetChanged();
      }
    }

  }


  @Override
  public void onResumeRefresh() {
	  // Runs on each resume: the login view follows the current sync state, whatever bindEntry
	  // decided.
	  if(!LoginAdapter.syncConnected()) {
		  showLogin();
	  } else {
		  hideLogin();
	  }
      // The fetch reports back through onLoaded on this module, which triggers another refresh.
      if(!UserInfoModule.loaded) {
    	  LoginAdapter.fetchUserInfo(AppSettings.profileUrl, context, this);
      }
  }

  @Override
  public void onRelease() {
	// The base release runs first; afterwards the list reference is dropped and the header views
	// are added to the module's viewList.
	super.onRelease();
    if (listView10 != null)
      listView10 = null;
    
    
    viewList.add(headerView);
    viewList.add(avatarImage);
    viewList.add(usernameText);
    viewList.add(userIdText);
    viewList.add(scoreTitleText);
    viewList.add(scoreText);
    viewList.add(exitLayout);
  }

  private void initList() {
    // Runs after initHeader, which has already added the order row as a header to listView10.
    adapter = new UserInfoAdapter();
    listView10.setAdapter(adapter);
    listView10.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView adapterView, View view, int index,
          long l) {
    	if(ClickGuard.canClick()) {
	        // Click positions count header views, so with one header a tap at index 3 maps to
	        // items[2], and a tap on the header gives -1 and is ignored.
	        int positionIndex = index - listView10.getHeaderViewsCount();
	        if (positionIndex < 0) {
	          return;
	        }
	        UserInfoItem infoItem = (UserInfoItem) items.get(positionIndex);
	        infoItem.onClick();
    	}
      }
    });
  }

  @Override
  public void releaseResources() {
	super.releaseResources();
    // Clears the static flag when this module's resources are released.
    pendingRefresh = false;
  }

  final void showLogoutDialog() {
    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
    // The message is the log-out string followed by " ?"; confirming dismisses and logs out,
    // cancelling only dismisses.
    alertDialogBuilder.setMessage(
        AppUtils.getStringById(context, ResourceIndex.getId("R.string._log_out_")) + " ?")
        .setPositiveButton(ResourceIndex.getId("R.string.positive"), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
          // Both buttons are gated by ClickGuard, so a click it rejects leaves the dialog open.
          if(ClickGuard.canClick()) {
            dialog.dismiss();
            logout();
          }
          }
        }).setNegativeButton(ResourceIndex.getId("R.string.cancle"), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
          if(ClickGuard.canClick()) {
            dialogInterface.dismiss();
          }
          }
        }).create().show();
  }

  /**
   * Set for 100 ms after each logout so repeated calls within that window do nothing.
   */
  boolean logoutPending = false;

  final void logout() {
    if (!logoutPending) {
      // When enabledFlag is off the hosting activity is finished before logout runs, which assumes
      // context is an Activity.
      if (!AppSettings.enabledFlag) {
        ((Activity) context).finish();
      }
      LoginAdapter.checkLogout(context);
      logoutPending = true;
      // A Handler made here binds to the calling thread's Looper, so logout must run on a thread
      // that has one, such as the UI thread.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {

        @Override
        public void run() {
          logoutPending = false;
        }
      }, 100);
    }
  }

  /**
   * Shows one row per entry in items, in list order.
   */
  class UserInfoAdapter extends BaseAdapter {

    public UserInfoAdapter() {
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
      // Rows have no stable ids; every position reports 0.
      return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
      ModuleViews views;
      // A new row is inflated and styled once, with its views kept in the tag; recycled rows reuse
      // that tag and keep their styling.
      if (view == null) {
        views = new ModuleViews();
        view = View.inflate(context, ResourceIndex.getId("R.layout.userinfo_weidao_list_item"), null);
        views.titleText = (TextView) view
            .findViewById(ResourceIndex.getId("R.id.userinfo_weidao_list_item_name"));
        views.logoImage = (SpotliveImageView) view
            .findViewById(ResourceIndex.getId("R.id.userinfo_weidao_list_item_img"));
        
        views.priceText = (TextView) view
                .findViewById(ResourceIndex.getId("R.id.userinfo_weidao_list_item_value"));
        
        views.logoImage.setImageResource(ResourceIndex.getId("R.drawable.vanilla_right"));
        view.setBackgroundResource(ResourceIndex.getId("R.drawable.listview_bg_item"));
        views.titleText.setTextSize(textSize);
        views.priceText.setTextSize(textSize - 1);
        views.titleText.setTextColor(ThemeColors.colorSlate);
        views.priceText.setTextColor(AppSettings.defaultTextColor);
        
        view.setTag(views);
      } else {
        views = (ModuleViews) view.getTag();
      }

      // Title, icon and subtitle are set on every bind because a recycled row may have shown a
      // different item.
      UserInfoItem infoItem = (UserInfoItem) items.get(position);

      views.titleText.setText(infoItem.title);
      if (infoItem.icon != null) {
        views.titleText.setCompoundDrawables(infoItem.icon, null, null, null);
      }
      String subtitle = infoItem.getSubtitle();
      // A null or empty subtitle hides the value text; otherwise it is shown with the subtitle.
      if(subtitle != null && !subtitle.equals("")) {
        views.priceText.setVisibility(View.VISIBLE);
      	views.priceText.setText(subtitle);
      } else {
    	  views.priceText.setVisibility(View.GONE);
      }
      

      return view;
    }
  }
  
  /**
   * Returns a square drawable whose side is one twelfth of the screen width, e.g. 1080 px gives 90
   * px. setCompoundDrawables draws by these bounds, so they must be set.
   */
  private Drawable getScaledDrawable(int rid) {
      int width = SpotliveTabBarRootActivity.getScreenWidth()/12;
      Drawable d = context.getResources().getDrawable(rid);
      d.setBounds(0, 0, width, width);
      return d;
  }
  
  /**
   * Inflates the order summary row and needs infoItem already set; the row and four status labels
   * each open the order list with their own status value.
   */
  private void initOrderItem() {
    orderItemView = (LinearLayout) View.inflate(context, ResourceIndex.getId("R.layout.user_info_order_item"), null);
    orderItemView.setVisibility(View.VISIBLE);
    orderItemLayout = (RelativeLayout) findChildView(orderItemView, ResourceIndex.getId("R.id.user_info_order_item"));
    orderItemName = (TextView) findChildView(orderItemView, ResourceIndex.getId("R.id.user_info_order_item_name"));
    orderItemName.setText(infoItem.title);
    orderItemName.setCompoundDrawables(infoItem.icon, null, null, null);
    orderItemImage = (SpotliveImageView) findChildView(orderItemView, ResourceIndex.getId("R.id.user_info_order_item_img"));
    //to set right icon
    orderItemImage.setImageResource(ResourceIndex.getId("R.drawable.vanilla_right"));
    
    forPayText = (TextView) findChildView(orderItemView, ResourceIndex.getId("R.id.user_info_order_forpay"));
    hasPayText = (TextView) findChildView(orderItemView, ResourceIndex.getId("R.id.user_info_order_haspay"));
    hasPostText = (TextView) findChildView(orderItemView, ResourceIndex.getId("R.id.user_info_order_haspost"));
    hasCancelText = (TextView) findChildView(orderItemView, ResourceIndex.getId("R.id.user_info_order_hascancle"));
    
    orderItemName.setTextSize(textSize);
    forPayText.setTextSize(textSize);
    hasPayText.setTextSize(textSize);
    hasPostText.setTextSize(textSize);
    hasCancelText.setTextSize(textSize);
    
    orderItemName.setTextColor(ThemeColors.colorSlate);
    forPayText.setTextColor(ThemeColors.colorSlate);
    hasPayText.setTextColor(ThemeColors.colorSlate);
    hasPostText.setTextColor(ThemeColors.colorSlate);
    hasCancelText.setTextColor(ThemeColors.colorSlate);
    
    // Each status label gets a scaled icon above its text, and the text itself is set empty.
    forPayText.setCompoundDrawables(null, getScaledDrawable(ResourceIndex.getId("R.drawable.order_item_no_pay"))
            , null, null);
    forPayText.setText("");
    hasPayText.setCompoundDrawables(null, getScaledDrawable(ResourceIndex.getId("R.drawable.order_item_has_pay"))
            , null, null);
    hasPayText.setText("");
    hasPostText.setCompoundDrawables(null, getScaledDrawable(ResourceIndex.getId("R.drawable.order_item_haspost"))
            , null, null);
    hasPostText.setText("");
    hasCancelText.setCompoundDrawables(null, getScaledDrawable(ResourceIndex.getId("R.drawable.order_item_hascancle"))
            , null, null);
    hasCancelText.setText("");
    
    orderItemLayout.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        setSizeIndex(0);
      }
    });
    forPayText.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        setSizeIndex(1);
      }
    });
    hasPayText.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        setSizeIndex(2);
      }
    });
    hasPostText.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        setSizeIndex(3);
      }
    });
    hasCancelText.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // The cancelled label passes 10, not 4.
        setSizeIndex(10);
      }
    });
  }
  
  // Opens the order list with the given order status selected.
  private void setSizeIndex(int index) {
    // The status goes into a static field before onClick runs, so it stays set until the next call
    // changes it.
    OrderListModule.selectedStatus = index;
    infoItem.onClick();
  }
  
  private void initHeader() {
    headerView = (LinearLayout) View.inflate(context,
        ResourceIndex.getId("R.layout.userinfo_weidao"), null);
    // The inflated header layout fills the module's list container and also holds the list view
    // found below.
    listContainer.addView(headerView, fullParams);
    headerLayout = (LinearLayout) findChildView(headerView, ResourceIndex.getId("R.id.userinfo_weidao_layout"));
    headerLayout.setBackgroundResource(ResourceIndex.getId("R.drawable.userinfo_head_bg"));
    initOrderItem();
    
    listView10 = (AyListView) headerView.findViewById(ResourceIndex.getId("R.id.userinfo_list"));
    // The header is added here, before initList sets the adapter, as older Android ListView
    // versions require.
    listView10.addHeaderView(orderItemView);
    exitText = (TextView) findChildView(headerView, ResourceIndex.getId("R.id.userinfo_exit_txt"));
    exitText.setTextSize(textSize);
    exitLayout = (LinearLayout) headerView.findViewById(ResourceIndex.getId("R.id.userinfo_exit_layout"));
    exitLayout.setEnabled(true);
    exitLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
    	if(ClickGuard.canClick()) {
          showLogoutDialog();
    	}
      }
    });

    // The avatar is a square of one fifth of the screen width, and the header is 5/4 of that tall;
    // e.g. 1080 px gives a 216 px avatar and a 270 px header.
    int fullWidth = SpotliveTabBarRootActivity.getScreenWidth();
    int recommendAppsImageWidthRemaining = fullWidth / 5;
    avatarParams =
        new LinearLayout.LayoutParams(recommendAppsImageWidthRemaining,
            recommendAppsImageWidthRemaining);
    // The image options request avatar images at the same square size as the view.
    avatarLoader = new ImageOptions();
    avatarLoader.setWidth(recommendAppsImageWidthRemaining);
    avatarLoader.setHeight(recommendAppsImageWidthRemaining);
    avatarImage =
        (SpotliveImageView) headerView.findViewById(ResourceIndex.getId("R.id.userinfo_weidao_img"));

    avatarImage.setLayoutParams(avatarParams);
    headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, recommendAppsImageWidthRemaining*5/4));
    headerLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
    	if(ClickGuard.canClick()) {
          EditUserInfoModule.setEditable(true);
          // Header and avatar clicks both turn on editing in EditUserInfoModule and load the same
          // target id.
          loadData(null, null, "100000032", "", null);
    	}
      }
    });
    avatarImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
    	if(ClickGuard.canClick()) {
          EditUserInfoModule.setEditable(true);
          loadData(null, null, "100000032", "", null);
    	}
      }
    });

    usernameText =
        (TextView) headerView.findViewById(ResourceIndex.getId("R.id.userinfo_weidao_username"));
    userIdText = (TextView) headerView.findViewById(ResourceIndex.getId("R.id.userinfo_weidao_userid"));

    scoreTitleText =
        (TextView) headerView.findViewById(ResourceIndex.getId("R.id.userinfo_weidao_score_title"));
    scoreText = (TextView) headerView.findViewById(ResourceIndex.getId("R.id.userinfo_weidao_score"));

    if (EngineCore.uniKey.equals("")
        || EngineCore.uniKey.equals("")) {
      scoreText.setVisibility(View.GONE);
      scoreTitleText.setVisibility(View.GONE);
    }
    
    usernameText.setTextSize(textSize);
    userIdText.setTextSize(textSize);
    scoreTitleText.setTextSize(textSize);
    scoreText.setTextSize(textSize);
    
    usernameText.setTextColor(ThemeColors.colorSlate);
    userIdText.setTextColor(ThemeColors.colorSlate);
    scoreTitleText.setTextColor(ThemeColors.colorSlate);
    scoreText.setTextColor(ThemeColors.colorSlate);
  }


/**
 * The result string is not used; the refresh re-reads LoginAdapter.getUserInfoValue() instead.
 */
@Override
public void onLoaded(String result) {
	startLoad();
}
}
