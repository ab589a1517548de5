/*
 * Builds and drives the contact detail screen for the current entry: it inflates one layout and
 * fills it from the entry's first child item with a title, subtitle, HTML description, phone row,
 * card image and map, along with a coupon button and share, favorite and rating icons. bindEntry
 * runs initModuleLayout, initFunctionButtons and initViews in that order, then finds the first
 * item and posts handler messages 1 and 2 to request the map and detail updates; onDataReady
 * repeats that lookup and posting. A slide-in form turns a typed email and message into a JSON
 * array handed to AppUtils. The resume, pause and release callbacks pass through to the
 * description web view and the map view, and onRelease collects every view into viewList.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.source.MapProvider;
import com.dalrator.sdk.ui.module.map.api.MapView2;
import com.dalrator.sdk.ui.module.map.impl.AyMapProvider;
import com.dalrator.sdk.ui.module.map.impl.MapItem;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.ProgressWebView;
import com.dalrator.sdk.ui.view.RelativeLayout_Login;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.user.EmailValidator;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DismissListener so onDismiss can bring the favorite icon back in line with
 * FavoriteManager.
 */
public class ContactModule extends SpotliveModule implements DismissListener {
	RelativeLayout rootView;
	RelativeLayout.LayoutParams cardParams;

	SpotliveImageView cardImage;// 卡片
	TextView titleView;// 标题
	TextView subtitleView;// 副标题
	TextView phoneView;// 电话
	TextView messageView;// 短信
	LinearLayout descriptionLayout;
	ProgressWebView descriptionWeb;
	ImageView phoneImage;// 电话图标
	ImageView messageImage;// 短信图标
	ImageView shareImage;
	ImageView favoriteImage;
	ImageView ratingImage;
	FrameLayout footerLayout;
	RelativeLayout functionsLayout;

	LinearLayout sendMsgLayout;
	LinearLayout contactLayout;
	TextView_Login emailLabel;
	TextView_Login msgLabel;
	EditText_Login emailEdit;
	EditText_Login msgEdit;
	RelativeLayout_Login cancelButton;
	RelativeLayout_Login okButton;
	TextView_Login cancelText;
	TextView_Login okText;

	AyButton couponButton;
	LinearLayout lineLayout;

	RelativeLayout contentLayout;

	SpannableStringBuilder emailErrorText;
	ForegroundColorSpan errorColorSpan;
	/**
	 * One point below the list page size; updateDetails uses it for the title, phone and message
	 * and two points less for the subtitle, so a list size of 16 gives 15 and 13.
	 */
	int textSize = AppSettings.listPageSize - 1;
	MapProvider mapProvider;
	MapView2 mapView;

	Item item;
	Item couponItem;
	/**
	 * Read by showCard, so a card hidden through hideCard stays hidden until the flag is cleared.
	 */
	boolean cardHidden = false;
	int errorColor = Color.RED;
	/**
	 * Cleared in onDismiss together with the favorite icon refresh.
	 */
	boolean favoritePending = false;
	boolean favorited = false;// 是否已经收藏成功

	/**
	 * A fifth of the screen width, used for both sides of the card image request, so a 1080-pixel
	 * screen asks for a 216 by 216 image.
	 */
	final int cardWidth = SpotliveTabBarRootActivity.getScreenWidth()
			/ 5;

	/**
	 * Stores the flag for showCard and sets the card view to GONE whether or not the flag is set.
	 */
	void hideCard(boolean hidden) {
		cardHidden = hidden;
		if (cardImage != null)
			cardImage.setVisibility(View.GONE);
	}

	/**
	 * Shows the card only if it exists and the hidden flag is false.
	 */
	final void showCard() {
		if (cardImage != null && !cardHidden)
			cardImage.setVisibility(View.VISIBLE);
	}

	RelativeLayout googleImageContainer;
	SpotliveImageView googleImage;
	FrameLayout mapLayout;
	LinearLayout telMsgLayout;

	/**
	 * requestMapUpdate posts message 1 to this handler and requestDetailsUpdate posts message 2.
	 */
	final Handler handler = new ContactHandler(this);

	/**
	 * Calls super first, then hands every view this module created to the inherited viewList, then
	 * tears down the web view and map before enqueueing the current entry.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(rootView);
		viewList.add(cardImage);
		viewList.add(titleView);
		viewList.add(subtitleView);
		viewList.add(phoneView);
		viewList.add(messageView);
		viewList.add(descriptionLayout);
		viewList.add(phoneImage);
		viewList.add(messageImage);
		viewList.add(footerLayout);

		viewList.add(sendMsgLayout);
		viewList.add(contactLayout);
		viewList.add(emailLabel);
		viewList.add(msgLabel);
		viewList.add(emailEdit);
		viewList.add(msgEdit);
		viewList.add(cancelButton);
		viewList.add(okButton);
		viewList.add(cancelText);
		viewList.add(okText);

		viewList.add(couponButton);
		viewList.add(lineLayout);

		viewList.add(googleImage);
		viewList.add(contentLayout);
		viewList.add(googleImageContainer);

		viewList.add(mapLayout);
		viewList.add(telMsgLayout);

		viewList.add(functionsLayout);
		viewList.add(shareImage);
		viewList.add(favoriteImage);
		viewList.add(ratingImage);
		viewList.add(transparentImage);

		// The web cache is cleared before the description web view is destroyed.
		AppUtils.clearWebCache(context);

		if (descriptionWeb != null)
			AppUtils.destroyWebView(descriptionWeb, descriptionLayout);

		// onDestroy runs before release, and both are skipped when no map was ever created, since
		// mapView is assigned only in updateMap.
		if (mapView != null) {
			mapView.onDestroy();
			mapView.release();
		}

		// Enqueued only after every view and the map view have been handled.
		EngineCore.instance.enqueue(currentEntry);
	}

	@Override
	public void bindEntry(EngineEvent event) {
		super.bindEntry(event);
		initModuleLayout();
		initFunctionButtons();// 初始化页面按钮
		initViews();// 初始化详情布局

		// The map and detail updates are posted as messages rather than run inline, and only when
		// a first item exists, since both read firstItem without a null check.
		firstItem = findFirstItem();
		if (null != firstItem) {
			requestMapUpdate();
			requestDetailsUpdate();
		}
		// item is looked up from the event's entry id and parameter and is kept apart from
		// firstItem, which feeds the displayed details.
		item = AppUtils.findItem(event.getEntryId(), event.getEntryParam());
	}

	/**
	 * An entry counts as favorite whenever FavoriteManager returns any record for its id.
	 */
	private boolean isFavorite() {
		return FavoriteManager.getFavorite(currentEntry.getEntryId()) != null;
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (descriptionWeb != null) {
			descriptionWeb.onResume();
		}
		if (mapView != null)
			mapView.onResume();
		if (loginContainer.getVisibility() == View.VISIBLE) {
			functionsLayout.setVisibility(View.GONE);
		} else
			functionsLayout.setVisibility(View.VISIBLE);
		if (isFavorite()) {
			favoriteImage
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteImage
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_icon"));
		}
	}

	/**
	 * One params object is shared by all three icons: each is padding pixels square (a tenth of
	 * the screen width) with weight 1, so they split the row evenly.
	 */
	private void initFunctionButtons() {
		LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(padding,
				padding);
		shareParams.gravity = Gravity.CENTER;
		shareParams.weight = 1f;
		functionsLayout = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.contact_functions_layout"),
				null);
		if (loginContainer.getVisibility() == View.VISIBLE) {
			functionsLayout.setVisibility(View.GONE);
		}
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the width and is as tall
		// as its content.
		addView(functionsLayout,
				new FrameLayout.LayoutParams(-1, -2));
		shareImage = (ImageView) functionsLayout
				.findViewById(ResourceIndex.lookupId("R.id.contact_share_img"));
		favoriteImage = (ImageView) functionsLayout
				.findViewById(ResourceIndex.lookupId("R.id.contact_favorite_img"));
		ratingImage = (ImageView) functionsLayout
				.findViewById(ResourceIndex.lookupId("R.id.contact_rating_img"));
		shareImage.setLayoutParams(shareParams);
		favoriteImage.setLayoutParams(shareParams);
		ratingImage.setLayoutParams(shareParams);
		shareImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.share_icon"));
		favoriteImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.favorite_icon"));
		ratingImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.pingjia_map_icon"));
		shareImage.setOnClickListener(new ContactShareClickListener(
				ContactModule.this));
		favoriteImage.setOnClickListener(new ContactFavoriteClickListener(
				ContactModule.this));
		ratingImage.setOnClickListener(new ContactDetailClickListener(
				ContactModule.this));
	}

	final void updateMap() {
		// A blank address hides the map and shows only the phone and message row.
		String addr = AppUtils.getAddress(firstItem).trim();
		if ("".equals(addr)) {
			mapLayout.setVisibility(View.GONE);
			telMsgLayout.setVisibility(View.VISIBLE);
		} else {
			// Coordinates that are null or empty stay at 0; a non-numeric string makes
			// Double.parseDouble throw NumberFormatException.
			String latStr = firstItem.getLatitude();
			String lonStr = firstItem.getLongitude();
			double lat = 0;
			double lon = 0;
			if (null != latStr && !"".equals(latStr))
				lat = Double.parseDouble(latStr);
			if (null != lonStr && !"".equals(lonStr))
				lon = Double.parseDouble(lonStr);
			// Only a map provider, created in initViews when defaultMode is 0, leads to a live
			// map; without one the map layout is left as it was.
			if (null != mapProvider) {
				mapLayout.setVisibility(View.VISIBLE);
				mapLayout.setEnabled(true);
				mapLayout.setClickable(true);
				telMsgLayout.setVisibility(View.VISIBLE);
				mapView = mapProvider.getMapView();
				mapView.init();
				String title = "";
				// The title stays "" when the item title is empty and is copied otherwise.
				if (firstItem.getTitle().equals("")) {
				} else {
					title = firstItem.getTitle();
				}
				// The map gets a single marker item holding the first item's fields, the parsed
				// coordinates and the trimmed address.
				MapItem mapItem = new MapItem();
				mapItem.setType("1");
				mapItem.setLatitude(lat);
				mapItem.setLongitude(lon);
				mapItem.setTitle(title);
				mapItem.setSubtitle(firstItem.getSubtitle());
				mapItem.setAddress(addr);
				mapItem.setDescription(firstItem.getDescription());
				mapItem.setItemId(firstItem.getItemId());
				mapItem.setPhone(AppUtils.getPhone(firstItem));
				mapItem.setTime(firstItem.getTime());
				mapItem.setParentId(firstItem.getParentId());
				List<MapItem> items = new ArrayList<MapItem>();
				items.add(mapItem);
				mapView.setItems(items);
				mapView.refresh();
				mapView.show();
			}
		}
	}

	final void updateDetails() {
		// Title and subtitle are each shown only when non-null and non-empty, and otherwise
		// removed from the layout with GONE.
		String title = firstItem.getTitle();
		String subtitle = firstItem.getSubtitle();
		if (title != null && !"".equals(title)) {
			titleView.setText(firstItem.getTitle());
			titleView.setTextSize(textSize);
			titleView.setVisibility(View.VISIBLE);
		} else
			titleView.setVisibility(View.GONE);
		if (subtitle != null && !"".equals(subtitle)) {
			subtitleView.setText(firstItem.getSubtitle());
			subtitleView.setTextSize(textSize - 2);
			subtitleView.setVisibility(View.VISIBLE);
		} else
			subtitleView.setVisibility(View.GONE);

		// The built URL only decides whether a description exists; the HTML actually loaded comes
		// from Item.getShowDescFromItem at full screen width.
		String desc = AppUtils.buildDescUrl(firstItem, 0);
		if (desc != null && !"".equals(desc)) {
			descriptionWeb.setVisibility(View.VISIBLE);
			int width = SpotliveTabBarRootActivity.getScreenWidth();
			AppUtils.loadHtmlData(
					descriptionWeb,
					Item.getShowDescFromItem(firstItem, context, width));
		} else
			descriptionWeb.setVisibility(View.GONE);
		phoneView.setText(AppUtils.getPhone(firstItem));
		messageView.setText(getResources().getString(
				ResourceIndex.lookupId("R.string.contactMessage")));
		phoneView.setTextSize(textSize);
		messageView.setTextSize(textSize);

		phoneImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.contacts_phone_img"));
		messageImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.contacts_msg_img"));
		// The card image is requested as a cacheable square of cardWidth, with a URL built from
		// currentItemInfo and the item's time.
		if (cardImage != null) {
			ImageRequest r = AppUtils.createRequestParams(firstItem.getItemId()
					+ "", "1", AppSettings.imageSizeType,
					"explorer", "0_0");

			ImageOptions option = new ImageOptions();
			option.setWidth(cardWidth);
			option.setHeight(cardWidth);
			r.setCacheable(true);
			String url = AppUtils.buildItemImageUrl(currentItemInfo, firstItem
					.getTime() + "", r);
			cardImage.loadImage(firstItem.getImage(), url, r, option, null);
		}
	}

	/**
	 * The form is added at full size with bottom padding and starts GONE; showSendMsg and
	 * hideSendMsg slide it in and out.
	 */
	private void initSendMsgLayout() {
		sendMsgLayout = (LinearLayout) View
				.inflate(context, ResourceIndex
						.lookupId("R.layout.contact_sendmsg_layout"), null);
		addView(sendMsgLayout, fullParams);
		sendMsgLayout.setPadding(0, 0, 0, padding);
		sendMsgLayout.setVisibility(View.GONE);

		emailLabel = (TextView_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_email_txt"));
		msgLabel = (TextView_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_msg_txt"));
		// With the placeholder app key "YOUR_APP_KEY" configured, the message label text is
		// replaced.
		if(EngineCore.uniKey.equals("YOUR_APP_KEY"))
			msgLabel.setText("报错信息:");
		emailEdit = (EditText_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_email_edit"));
		msgEdit = (EditText_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_msg_edit"));
		cancelButton = (RelativeLayout_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_msg_btn_cancle"));
		okButton = (RelativeLayout_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_msg_btn_ok"));
		cancelText = (TextView_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_msg_txt_cancle"));
		okText = (TextView_Login) sendMsgLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.contact_sendmsg_msg_txt_ok"));
		// The red span covers the whole email error string; sendMessage shows it through setError
		// on the email field.
		errorColorSpan = new ForegroundColorSpan(errorColor);
		String email_error_text = getResources().getString(
				ResourceIndex.lookupId("R.string.email_is_correct"));
		emailErrorText = new SpannableStringBuilder(email_error_text);
		emailErrorText.setSpan(errorColorSpan, 0, email_error_text.length(), 0);
		// The text labels and their surrounding buttons each get their own listener.
		cancelText.setOnClickListener(new ContactReloadClickListener(this));
		cancelButton
				.setOnClickListener(new ContactSyncClickListener(
						ContactModule.this));
		okText.setOnClickListener(new ContactRestartClickListener(this));
		okButton.setOnClickListener(new ContactResetClickListener(
				ContactModule.this));
	}

	/**
	 * An empty email is allowed, but a non-blank one must pass EmailValidator, or the error is
	 * shown and nothing is sent.
	 */
	final void sendMessage() {

		String message = msgEdit.getText().toString();
		if (emailEdit.getText().toString().trim().equals("")) {
		} else {
			if (!EmailValidator.isValid(emailEdit.getText().toString())) {
				emailEdit.setError(emailErrorText);
				return;
			}
		}
		// A blank message only raises a toast, and the fields are kept.
		if (message.trim().equals("")) {
			Toast.makeText(context,
					ResourceIndex.lookupId("R.string.message_is_not_empty"),
					Toast.LENGTH_SHORT).show();
		} else {
			// For an item of id 7 the payload is
			// [{"formname":"message","data":{"item_id":7,"email":"...","message":"...","origin":""}}];
			// without a first item, item_id is 0.
			JSONObject contact = new JSONObject();
			JSONObject contactItem = new JSONObject();
			JSONArray contactArray = new JSONArray();
			try {
				Long itemId = 0L;
				itemId = firstItem != null ? firstItem.getItemId()
						: itemId;
				contact.put("item_id", itemId);
				contact.put("email", emailEdit.getText().toString());
				contact.put("message", msgEdit.getText().toString());
				contact.put("origin", "");
				contactItem.put("formname", "message");
				contactItem.put("data", contact);
				contactArray.put(contactItem);
				DebugLog.log("Message", "contact:" + contactArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The array string, with 1, goes to AppUtils.createUserMessage, and its result goes to
			// AppUtils.removeMessage; both fields are then cleared.
			AppUtils.removeMessage(AppUtils.createUserMessage(contactArray.toString(), 1));
			emailEdit.setText("");
			msgEdit.setText("");
		}
	}

	/**
	 * Only the first child of type "31" is kept as couponItem; when there are none, both the
	 * button and its divider line are hidden.
	 */
	private void refreshCoupon() {
		List<Item> couponItems = AppUtils.getChildItems(currentEntry.getEntryId(),
				"31", 0);
		if (couponItems.size() > 0) {
			couponItem = couponItems.get(0);
			couponButton.setVisibility(View.VISIBLE);
			lineLayout.setVisibility(View.VISIBLE);
			couponButton.setButtonText("领取优惠券");
			couponButton.setOnClickListener(new ContactItemClickListener(
					ContactModule.this));
		} else {
			couponButton.setVisibility(View.GONE);
			lineLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A tenth of the screen width, so 108 pixels on a 1080-pixel screen, used for bottom padding
	 * and for the function icon size.
	 */
	int padding = SpotliveTabBarRootActivity.getScreenWidth() / 10;

	ImageView transparentImage;

	/**
	 * The map and phone rows start GONE and appear only through updateMap; rootView is attached to
	 * hasSlideLayout here rather than in the constructor.
	 */
	private void initViews() {
		mapLayout = (FrameLayout) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_map_all"));
		mapLayout.setVisibility(View.GONE);

		telMsgLayout = (LinearLayout) rootView
				.findViewById(ResourceIndex.lookupId("R.id.tel_msg_layout"));
		telMsgLayout.setVisibility(View.GONE);

		transparentImage = (ImageView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.transparent_image"));
		transparentImage.setOnTouchListener(new ContactTouchListener(
				ContactModule.this));
		hasSlideLayout.addView(rootView, fullParams);
		// Mode 0 builds an AyMapProvider bound to the contact map view, mode 2 loads a static map
		// image at zoom 9 with a red marker into the image container, and any other mode shows no
		// map.
		switch (AppSettings.defaultMode) {
		case 0:
			mapProvider = new AyMapProvider(
					ResourceIndex.lookupId("R.id.contact_ayMap"),
					(FragmentActivity) context, this);
			break;
		case 2:
			googleImageContainer = (RelativeLayout) rootView
					.findViewById(ResourceIndex
							.lookupId("R.id.contact_google_image"));
			googleImage = new SpotliveImageView(context);
			googleImageContainer.addView(googleImage);
			GeoPoint location = new GeoPoint(firstItem.getLatitude(),
					firstItem.getLongitude());
			GeoPoint geopoint = new GeoPoint(firstItem.getLatitude(),
					firstItem.getLongitude());
			List<GeoPoint> geopoints = new ArrayList<GeoPoint>();
			geopoints.add(geopoint);
			String staticUrl = AppUtils.buildStaticMapUrl(
					location, geopoints, 9, "red");
			ImageRequest request = new ImageRequest();

			ImageOptions option = new ImageOptions();
			// The static map is full screen width and a quarter of the screen height after
			// scaleByScreen.
			option.setWidth(SpotliveTabBarRootActivity.displayMetrics.widthPixels);
			option.setHeight((int) AppUtils
					.scaleByScreen(
							(SpotliveTabBarRootActivity.displayMetrics.heightPixels / 4),
							0, 0));
			googleImage.loadImage("true", staticUrl, request, option, null);
			break;
		default:
			break;
		}
		// The send form is built before the coupon and detail views but stays hidden.
		initSendMsgLayout();
		couponButton = (AyButton) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_youhuiquan"));
		couponButton.setVisibility(View.GONE);
		couponButton.setButtonText("领取优惠券");

		lineLayout = (LinearLayout) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_line"));
		lineLayout.setVisibility(View.GONE);
		// Runs only after couponButton and lineLayout are found, since it sets their visibility.
		refreshCoupon();
		titleView = (TextView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_title"));
		subtitleView = (TextView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_subtitle"));
		descriptionLayout = (LinearLayout) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_description"));
		// The web view is built with the application context and added into the description
		// layout.
		descriptionWeb = new ProgressWebView(context.getApplicationContext(),
				null);
		AppUtils.configureWebView(descriptionWeb, context, false);
		descriptionLayout.addView(descriptionWeb);
		phoneView = (TextView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_phone_txt"));

		// The card is hidden when the current entry has no first entry item.
		if (AppUtils.findFirstEntryItem(currentEntry) == null) {
			cardImage.setVisibility(View.GONE);
		}
		// An 80-unit size scaled to the screen, shared by the phone and message icons as one
		// square params object.
		int imgHeight = (int) AppUtils.scaleByScreen(80, 0, 0);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				imgHeight, imgHeight);
		phoneImage = (ImageView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_phone_img"));
		phoneImage.setLayoutParams(imgParams);
		phoneImage.setEnabled(true);
		phoneImage.setClickable(true);
		// Touch on the phone text and on the phone icon goes to two separate listeners.
		phoneView.setOnTouchListener(new ContactSearchTouchListener(
				ContactModule.this));
		phoneImage.setOnTouchListener(new ContactQueryTouchListener(
				ContactModule.this));
		messageView = (TextView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_message_txt"));
		messageImage = (ImageView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_message_img"));
		messageImage.setLayoutParams(imgParams);
		messageImage.setEnabled(true);
		messageImage.setClickable(true);

		// The message icon and the message text likewise each get their own touch listener.
		messageImage.setOnTouchListener(new ContactCloseTouchListener(
				ContactModule.this));
		messageView.setOnTouchListener(new ContactDismissTouchListener(
				ContactModule.this));
	}

	/**
	 * Inflates the layout and sets up the card image and slide view; rootView is attached later by
	 * initViews.
	 */
	public ContactModule(Context cxt) {
		super(cxt);
		rootView = (RelativeLayout) View.inflate(cxt,
				ResourceIndex.lookupId("R.layout.contact_module_layout"), null);

		cardImage = (SpotliveImageView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_imgCard"));
		cardImage.setAutoScale(true);
		cardImage.setBackgroundColor(0);
		rootView.setPadding(0, 0, 0, padding);
		slideView = (SlideViewModule) rootView
				.findViewById(ResourceIndex.lookupId("R.id.contact_slide"));
		slideView.setListener(new ContactSlideListener(ContactModule.this));
		slideView.setCallback(new ContactSlidePositionListener(ContactModule.this));
	}

	/**
	 * Calls only super, so none of the views the one-argument constructor builds are created here.
	 */
	public ContactModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts the exit animation only while the form is not GONE, and hands the animation's end to
	 * ContactHideAnimationListener.
	 */
	final void hideSendMsg() {
		if (sendMsgLayout.getVisibility() != View.GONE) {
			Animation animation = createExitAnimation();
			animation.setAnimationListener(new ContactHideAnimationListener(ContactModule.this));
			sendMsgLayout.startAnimation(animation);
		}
	}

	final void showSendMsg() {
		// The form is made visible before the enter animation starts, so the slide is drawn.
		if (sendMsgLayout.getVisibility() == View.GONE) {
			sendMsgLayout.setVisibility(View.VISIBLE);
			sendMsgLayout.startAnimation(createEnterAnimation());
		}
	}

	/**
	 * Slides from one full width left of its place to its place in 200 ms, speeding up as it goes.
	 */
	protected Animation createEnterAnimation() {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	/**
	 * The reverse of the enter animation: from its place to one full width left, also in 200 ms.
	 */
	protected Animation createExitAnimation() {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		if (descriptionWeb != null) {
			descriptionWeb.onPause();
		}
		if (mapView != null)
			mapView.onPause();
	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		refreshCoupon();
		if (functionsLayout.getVisibility() == View.GONE
				&& emptyLayout.getVisibility() == View.GONE) {
			functionsLayout.setVisibility(View.VISIBLE);
		} else if (emptyLayout.getVisibility() == View.VISIBLE) {
			functionsLayout.setVisibility(View.GONE);
		}
		firstItem = findFirstItem();
		if (null != firstItem) {
			requestMapUpdate();
			requestDetailsUpdate();
		}
	}

	/**
	 * Message 1 requests the map update.
	 */
	private void requestMapUpdate() {
		Message sd = new Message();
		sd.what = 1;
		handler.sendMessage(sd);

	}

	/**
	 * Message 2 requests the details update.
	 */
	private void requestDetailsUpdate() {
		Message sd = new Message();
		sd.what = 2;
		handler.sendMessage(sd);
	}

	/**
	 * Returns the first child of type "4" of the current entry, or null when there is none.
	 */
	private Item findFirstItem() {
		List<Item> firstItems = AppUtils.getChildItems(currentEntry.getEntryId(),
				"4", 0);
		if (firstItems.size() > 0) {
			return firstItems.get(0);
		}
		return null;
	}

	@Override
	public void onDismiss() {
		favoritePending = false;
		if (isFavorite()) {
			favoriteImage
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteImage
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_icon"));
		}
	}

}
