/*
 * Shows a simple product detail screen: a slide area, title, subtitle, HTML description, price
 * rows, a quantity picker and a bottom bar with cart, buy-now and add-to-cart buttons. bindEntry
 * builds the views and calls loadItem when AppUtils.getChildItems returns children for the entry.
 * loadItem keeps the first child as item and triggers the DelayedCallback, whose LoadCallback runs
 * showItemDetails. That method fills text and the web view, then sendUpdate turns item into a
 * Goods and posts message 1 to UpdateHandler, which fills prices and quantity limits. The listener
 * classes read and write this module's package-private fields directly.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.PayTextView;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.pay.ShoppingCatButton;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.ProgressWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopDetailsSimpleModule extends SpotliveModule implements
		DismissListener {
	/**
	 * descWebView is null until initViews runs, hence the check; onResumeRefresh makes the
	 * matching onResume call.
	 */
	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		if (descWebView != null) {
			descWebView.onPause();
		}
	}

	/**
	 * Original-price row, which UpdateHandler shows or hides together with priceSaveView.
	 */
	LinearLayout yuanjiaLayout;

	/**
	 * 标题
	 */
	PayTextView titleView;

	/**
	 * 信息标签
	 * */
	PayTextView infoView;
	/**
	 * 简介
	 */
	PayTextView subtitleView;

	/**
	 * 当前价格文字标签
	 */
	PayTextView priceCurrentTitleView;
	/**
	 * 当前价格标签
	 */
	PayTextView priceCurrentView;
	/**
	 * 原淨價文字标签
	 */
	PayTextView priceOriginalTitleView;
	/**
	 * 原淨價标签
	 */
	PayTextView priceOriginalView;
	/**
	 * 节省标签
	 */
	PayTextView priceSaveView;

	/**
	 * 库存
	 */
	PayTextView shopNumberView;
	/**
	 * 库存标签
	 */
	PayTextView shopNumberLabel;

	/**
	 * 商品的份数选择
	 * */
	ControlNumberButton numberButton;
	/**
	 * 购物车
	 * */
	ShoppingCatButton catButton;
	/**
	 * 商品描述
	 * */
	LinearLayout descLayout;

	AyButton buyButton;
	AyButton addButton;

	/**
	 * Bottom bar inflated in initViews and pinned to the bottom at a tenth of the screen height;
	 * it holds the cart, buy and add buttons.
	 */
	LinearLayout bottomLayout5;

	PayTextView shareDesView, favoriteDesView;
	ImageView shareButton, favoriteButton;

	/**
	 * Inflated detail layout that holds most of the views above; initViews adds it to
	 * hasSlideLayout after slideView.
	 */
	private RelativeLayout cleanLayout;
	/**
	 * 商品描述
	 */
	ProgressWebView descWebView;

	/**
	 * buildCartItem builds a Goods only while this list is empty; clearItems empties it on
	 * release.
	 */
	private List itemList;
	private DelayedCallback loader;

	/**
	 * The first child item chosen by loadItem; it stays null until then, which is why
	 * DescClickListener checks it.
	 */
	Item item;
	/**
	 * Looked up in loadItem from the current entry's item id and parent id.
	 */
	Item shopInfo;

	/**
	 * The Goods that sendUpdate builds from item; it is null when buildCartItem returns null, and
	 * buyNow, addToCart and UpdateHandler all branch on that.
	 */
	Goods shoppingCartItem;

	/**
	 * UpdateHandler hides the original-price row when the original price equals this value.
	 */
	String lastPrice = "";

	/**
	 * slideView is created here, before bindEntry, because initViews adds it to hasSlideLayout.
	 */
	public ShopDetailsSimpleModule(Context context) {
		super(context);
		slideView = new SlideViewModule(context);
		slideView.setPadding(0, 0, 0, 0);
		itemList = new ArrayList();
	}

	private void clearItems() {
		if (itemList != null)
			itemList.clear();
	}

	/**
	 * Copies item's fields into a new Goods: option4 as rate, option8 as SKU, option6 as original
	 * price, option9 as price and option7 as inventory, plus the delivery price and start and end
	 * times from AppUtils. The attribute object is a new, blank JSONObject. item must already be
	 * set, so this runs only after loadItem.
	 */
	private Goods buildCartItem() {
		if (itemList.size() == 0) {
			Goods goods = new Goods();
			goods.setRate(this.item.getOption4());
			goods.setSku(this.item.getOption8());
			goods.setGoodsName(this.item.getTitle());
			goods.setGoodsSerialnumber(this.item.getItemId() + "");
			goods.setGoodsImageId(this.item.getItemId() + "");
			goods.setModifyTime(this.item.getTime());
			goods.setHasImage(this.item.getImage());
			goods.setOriginalPrice(this.item.getOption6());
			goods.setGoodsPostage(AppUtils.getDeliveryPrice(this.item));
			goods.setStartTime(AppUtils.getStartTime(this.item));
			goods.setEndTime(AppUtils.getEndTime(this.item));
			goods.setParentId(this.item.getParentId());
			JSONObject attrs = new JSONObject();
			goods.setAttrJsonStr(attrs);
			goods.setGoodsPrice(this.item.getOption9());
			// A null or non-numeric option7 leaves inventory at 0: "12" gives 12, but "abc" gives
			// 0 and prints a stack trace. UpdateHandler later replaces any inventory of 0 or less
			// with 999999.
			int inventory = 0;
			try {
				inventory = Integer.parseInt(this.item.getOption7());
			} catch (Exception e) {
				e.printStackTrace();
			}
			goods.setGoodsInventory(inventory);
			return goods;
		}
		return null;
	}

	/**
	 * Handler's no-argument constructor binds messages to the Looper of the thread that constructs
	 * the module; UpdateHandler changes views, so that has to be the UI thread.
	 */
	Handler updateHandler = new UpdateHandler(this);

	/**
	 * The cart item is built before the message is posted, so UpdateHandler reads the new
	 * shoppingCartItem when it runs later from the queue.
	 */
	private void sendUpdate() {
		shoppingCartItem = buildCartItem();
		Message msg = new Message();
		msg.what = 1;
		updateHandler.sendMessage(msg);
	}

	/**
	 * Reloads the item when data arrives; loadItem triggers loader, which exists only after
	 * bindEntry has run.
	 */
	@Override
	public void onDataReady() {
		super.onDataReady();
		loadItem();
	}

	/**
	 * loader is created before loadItem is called, because loadItem triggers it; initViews runs
	 * after initSlideLayout and before showSlide.
	 */
	@Override
	public void bindEntry(EngineEvent entryData) {
		super.bindEntry(entryData);
		initSlideLayout();
		initViews();
		showSlide();
		loader = new DelayedCallback(new LoadCallback(this));
		List slideChildItems = AppUtils.getChildItems(entryData.getItemId(),
				"27", 0);
		// With no child items, the whole slide area is hidden and nothing is loaded; a later
		// onDataReady can still load the item.
		if (slideChildItems.size() == 0) {
			hasSlideLayout.setVisibility(GONE);
		} else {
			loadItem();
		}
	}

	/**
	 * 加载item图片、简介、详情
	 * */
	private void loadItem() {
		// Repeats bindEntry's lookup so that a later onDataReady sees current data; only the first
		// child is used.
		List slideChildItems = AppUtils.getChildItems(currentEntry.getItemId(),
				"27", 0);
		if (slideChildItems.size() == 0) {
			return;
		}
		item = (Item) slideChildItems.get(0);
		DebugLog.log("ShopDetailsSimpleModule", item.toString());

		shopInfo = AppUtils.findItem(currentEntry.getItemId(), currentEntry.getParentId());
		// Rendering is deferred to LoadCallback through loader instead of being done inline.
		loader.triggerCallback();
	}

	/**
	 * Fills the detail views from item: the title always, the subtitle only when non-empty, and
	 * the info view always hidden. The web view is shown only when buildDescUrl returns text, and
	 * it then loads HTML built from item for the screen width. It ends with sendUpdate so the
	 * price rows follow the new item.
	 */
	final void showItemDetails() {
		hasSlideLayout.setVisibility(VISIBLE);
		titleView.setText(item.getTitle());
		infoView.setVisibility(GONE);
		String subtitle = item.getSubtitle();
		if (subtitle == null || "".equals(subtitle)) {
			subtitleView.setVisibility(GONE);
		} else {
			subtitleView.setText(item.getSubtitle());
			subtitleView.setVisibility(View.VISIBLE);
		}

		String showContent = AppUtils.buildDescUrl(item, 0);
		if (showContent == null || "".equals(showContent)) {
			descWebView.setVisibility(GONE);
		} else {
			descWebView.setVisibility(VISIBLE);
			int width = SpotliveTabBarRootActivity.getScreenWidth();
			AppUtils.loadHtmlData(descWebView,
					Item.getShowDescFromItem(item, context, width));
		}
		sendUpdate();
	}

	/**
	 * Hands every built view to the inherited viewList, empties itemList, cancels loader (which is
	 * null if bindEntry never ran), clears the web cache and destroys descWebView inside
	 * descLayout.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(titleView);
		viewList.add(infoView);
		viewList.add(subtitleView);
		viewList.add(priceCurrentTitleView);
		viewList.add(priceCurrentView);
		viewList.add(priceOriginalTitleView);
		viewList.add(priceOriginalView);
		viewList.add(priceSaveView);
		viewList.add(shopNumberView);
		viewList.add(numberButton);
		viewList.add(catButton);
		viewList.add(descLayout);
		viewList.add(shareButton);
		viewList.add(favoriteButton);
		viewList.add(buyButton);
		viewList.add(addButton);
		viewList.add(bottomLayout5);
		viewList.add(cleanLayout);
		clearItems();
		if (loader != null)
			loader.cancel();
		AppUtils.clearWebCache(context);
		if (descWebView != null) {
			AppUtils.destroyWebView(descWebView, descLayout);
		}
	}

	/**
	 * Resolved from resources in initViews; titleColor colors the title, subtitle, savings and
	 * stock label text.
	 */
	int redColor = 0;
	int titleColor = 0;

	private void initViews() {
		redColor = context.getResources().getColor(
				ResourceIndex.lookupId("R.color.red_dalrator_color"));
		titleColor = context.getResources().getColor(
				ResourceIndex.lookupId("R.color.screen_title"));
		bottomLayout5 = (LinearLayout) View.inflate(
				context,
				ResourceIndex
						.lookupId("R.layout.shop_details_simple_bottom"),
				null);
		int size = 0;
		// Base text size: the title uses it, the current price adds 2 and the smaller labels
		// subtract 2. With a listPageSize of 18, for example, size is 15, the price is 17 and the
		// labels are 13.
		size = AppSettings.listPageSize - 3;
		cleanLayout = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.shop_clean"), null);
		// slideView is added before cleanLayout, so the detail layout comes after the slides
		// inside hasSlideLayout.
		hasSlideLayout.addView(slideView, fullParams);
		hasSlideLayout.addView(cleanLayout, fullParams);
		int screenHeight = SpotliveTabBarRootActivity.getScreenHeight();

		// The bottom bar is a tenth of the screen height and icons are two thirds of that: a
		// 1920-pixel screen gives a 192-pixel bar and 128-pixel icons.
		int buttonHeight = screenHeight / 10;

		int iconSize = buttonHeight * 2 / 3;
		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, buttonHeight);
		params5.gravity = Gravity.BOTTOM;
		addView(bottomLayout5, params5);
		// Bottom padding equal to the bar height keeps the end of the scrolling content from
		// sitting under the pinned bar.
		slideScroll.setPadding(0, 0, 0, buttonHeight);
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight);
		viewParams.leftMargin = (int) AppUtils.scaleByScreen(12, 0, 0);

		// descLayout comes from cleanLayout and receives the new web view; a tap anywhere in it
		// goes to DescClickListener.
		descLayout = (LinearLayout) cleanLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.pay_clean_desc_layout"));
		Drawable descDraw = getResources().getDrawable(
				ResourceIndex.lookupId("R.drawable.shop_details_simple_desc"));
		descDraw.setBounds(0, 0, iconSize, iconSize);
		// Built with the application context; onRelease later destroys it through
		// AppUtils.destroyWebView.
		descWebView = new ProgressWebView(context.getApplicationContext(), null);
		AppUtils.configureWebView(descWebView, context, false);

		descLayout.addView(descWebView);
		descLayout.setOnClickListener(new DescClickListener(this));
		shareDesView = (PayTextView) findChildView(cleanLayout,
				ResourceIndex.lookupId("R.id.shop_clean_share_des"));
		shareDesView.setTextSize(size - 2);
		favoriteDesView = (PayTextView) findChildView(cleanLayout,
				ResourceIndex.lookupId("R.id.shop_clean_favorite_des"));
		favoriteDesView.setTextSize(size - 2);

		// Share and favorite icons are square at a thirteenth of the screen width, for example 83
		// pixels on a 1080-pixel screen, and both share one LayoutParams instance.
		int buttonPicSize = SpotliveTabBarRootActivity.getScreenWidth() / 13;
		LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(
				buttonPicSize, buttonPicSize);
		shareButton = (ImageView) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.shop_clean_share"));
		shareButton.setLayoutParams(picParams);
		shareButton.setImageResource(ResourceIndex
				.lookupId("R.drawable.shop_simple_share"));
		shareButton.setOnClickListener(new ShareClickListener(this));
		favoriteButton = (ImageView) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.shop_clean_favorite"));
		favoriteButton.setLayoutParams(picParams);
		favoriteButton.setImageResource(ResourceIndex
				.lookupId("R.drawable.favorite_flyer_icon"));
		// The favorite icon starts as the not-favorited image; onResumeRefresh and onDismiss swap
		// it once FavoriteManager reports the real state.
		favoriteButton.setOnClickListener(new FavoriteClickListener(this));

		int textMaoColor = ThemeColors.colorRed;
		priceCurrentView = (PayTextView) cleanLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.pay_clean_price_current"));
		priceCurrentView.setTextSize(size + 2);
		priceCurrentView.setTextColor(textMaoColor);
		priceCurrentTitleView = (PayTextView) cleanLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.pay_clean_price_current_title"));
		priceCurrentTitleView.setTextColor(Color.GRAY);
		priceCurrentTitleView.setTextSize(size - 2);

		yuanjiaLayout = (LinearLayout) findChildView(cleanLayout,
				ResourceIndex.lookupId("R.id.pay_clean_price_yuanjia_layout"));
		priceOriginalTitleView = (PayTextView) cleanLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.pay_clean_price_yuanjia_title"));
		priceOriginalTitleView.setTextColor(Color.GRAY);
		priceOriginalTitleView.setTextSize(size - 2);
		priceOriginalView = (PayTextView) cleanLayout
				.findViewById(ResourceIndex
						.lookupId("R.id.pay_clean_price_yuanjia"));
		priceOriginalView.setTextSize(size - 2);
		priceOriginalView.setTextColor(Color.GRAY);
		// setFlags replaces the paint's flags with exactly strike-through and anti-alias.
		priceOriginalView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
		priceSaveView = (PayTextView) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.pay_clean_price_sheng"));
		priceSaveView.setTextColor(titleColor);
		priceSaveView.setTextSize(size - 2);
		titleView = (PayTextView) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.pay_clean_title_context"));
		titleView.setTextSize(size);
		titleView.setTextColor(titleColor);
		infoView = (PayTextView) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.pay_clean_info_context"));
		infoView.setTextColor(Color.rgb(255, 19, 0));
		subtitleView = (PayTextView) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.pay_clean_subtitle"));
		subtitleView.setTextColor(titleColor);
		subtitleView.setTextSize(size - 2);
		Drawable timeDraw = getResources().getDrawable(
				ResourceIndex.lookupId("R.drawable.shop_simple_time"));
		timeDraw.setBounds(0, 0, iconSize, iconSize);
		shopNumberView = (PayTextView) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.pay_clean_shop_number"));
		shopNumberLabel = (PayTextView) findChildView(cleanLayout,
				ResourceIndex.lookupId("R.id.pay_clean_shop_number"));
		shopNumberLabel.setTextSize(size - 2);
		shopNumberLabel.setTextColor(titleColor);
		// Quantity picker whose count buyNow and addToCart read; UpdateHandler sets its count and
		// maximum.
		numberButton = (ControlNumberButton) cleanLayout.findViewById(ResourceIndex
				.lookupId("R.id.pay_clean_control_num"));

		// The cart, buy and add buttons are looked up in the bottom bar, not in cleanLayout.
		catButton = (ShoppingCatButton) bottomLayout5.findViewById(ResourceIndex
				.lookupId("R.id.pay_details_simple_bottom_cat"));
		catButton.setBasketIcon(ResourceIndex
				.lookupId("R.drawable.shopping_cat_icon"));
		catButton.setOnClickListener(new CartClickListener(this));
		buyButton = (AyButton) bottomLayout5.findViewById(ResourceIndex
				.lookupId("R.id.pay_details_simple_bottom_paysoon"));
		buyButton.setButtonText("");
		buyButton.setButtonStyle(ResourceIndex.lookupId("R.drawable.bg_shop_details_join_unselect"),
				ResourceIndex.lookupId("R.drawable.bg_shop_details_join_select"),
				Color.BLACK, Color.WHITE);
		addButton = (AyButton) bottomLayout5.findViewById(ResourceIndex
				.lookupId("R.id.pay_details_simple_bottom_add"));
		addButton.setButtonText("");
		addButton.setButtonStyle(ResourceIndex.lookupId("R.drawable.bg_aybutton_yellow"),
				ResourceIndex.lookupId("R.drawable.bg_aybutton_yellow"),
				Color.BLACK, Color.WHITE);

		buyButton.setOnClickListener(new BuyClickListener(this));
		addButton.setOnClickListener(new AddToCartClickListener(this));
	}

	/**
	 * Needs a built cart item and a count above zero; otherwise it returns, showing a toast in the
	 * zero case. The count is stored on shoppingCartItem, the item goes to
	 * ShoppingCart.instance.selectSingle, and then onRightButtonClick runs with a fixed code.
	 */
	final void buyNow() {
		if (shoppingCartItem == null) {
			return;
		}
		int cout = numberButton.getCount();
		if (cout == 0) {
			Toast.makeText(context,
					"", Toast.LENGTH_SHORT).show();
			return;
		}
		shoppingCartItem.setGoodsNum(cout);
		ShoppingCart.instance.selectSingle(shoppingCartItem);
		onRightButtonClick(null, null, "100000036", "", null);
	}

	/**
	 * Uses the same checks as buyNow, but merges the result of shoppingCartItem.copy() into the
	 * cart rather than the field itself, then refreshes the cart badge.
	 */
	final void addToCart() {
		if (shoppingCartItem != null) {
			int cout = numberButton.getCount();

			if (cout == 0) {
				Toast.makeText(context,
						"", Toast.LENGTH_SHORT).show();
				return;
			}
			shoppingCartItem.setGoodsNum(cout);
			DebugLog.log("saveToShoppintCat", shoppingCartItem.toString());
			ShoppingCart.instance.mergeIntoCart(shoppingCartItem.copy());
			catButton.refreshBadge();
		}
	}

	/**
	 * The favorite state comes from FavoriteManager's lookup by item id, not from the favorited
	 * field; it needs currentEntry to be set.
	 */
	private boolean isFavorited() {
		return FavoriteManager.findFavorite(currentEntry.getItemId()) != null;
	}

	/**
	 * Each time the screen resumes, it re-reads the cart badge and the favorite state and keeps
	 * favorited in step with the icon.
	 */
	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (descWebView != null)
			descWebView.onResume();
		if (catButton != null) {
			catButton.refreshBadge();
		}

		boolean isFavorited = isFavorited();
		if (isFavorited) {
			favoriteButton
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteButton
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_flyer_icon"));
		}
	}

	/**
	 * favorited mirrors FavoriteManager for FavoriteClickListener; favoriteBusy is set by that
	 * listener and cleared in onDismiss.
	 */
	boolean favorited = false;
	boolean favoriteBusy = false;
	boolean cartLoaded = false;

	/**
	 * DismissListener callback; FavoriteClickListener passes this module as the listener to
	 * FavoriteManager's add and cancel calls. It clears favoriteBusy and re-syncs favorited and
	 * the icon in the same way as onResumeRefresh.
	 */
	@Override
	public void onDismiss() {
		favoriteBusy = false;
		boolean isFavorited = isFavorited();
		if (isFavorited) {
			favoriteButton
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteButton
					.setImageResource(ResourceIndex
							.lookupId("R.drawable.favorite_flyer_icon"));
		}
	}

}
