/*
 * Shows one product's detail screen from the static shopData: an image slider, price and stock
 * text, a grid of choices for each attribute, a sale countdown, and buy-now and add-to-cart
 * actions. bindEntry runs initViews and then starts the ticker and timer. loadShopData builds one
 * Goods per attribute set (initAttrs), fills the attribute grids from those items' attribute JSON,
 * and picks the Goods that matches the attribute map (updateCurrentItem). The two buy actions act
 * on that currentItem. The countdown keeps its own second counter, nowSeconds: onTick advances it
 * and reports through timeHandler. onResumeRefresh re-reads the clock, and onRelease stops the
 * timer and clears the caches.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.ControlNumberButton;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.PayTextView;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.pay.ShoppingCatButton;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.common.ColoredText;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.merchants.Attribute;
import com.dalrator.sdk.tools.merchants.AttributeSet2;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.tools.merchants.ProductSets;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.ui.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail module with dismiss callbacks; the shared static shopData must be assigned before an
 * instance is built, because the constructor and every load step read it.
 */
public class ShopDetailSimpleModule extends SpotliveModule implements
		DismissListener {

	Goods currentItem;
	/**
	 * Static, so every instance reads the same product; the constructor calls getImages on it
	 * directly, so it must not be null at construction.
	 */
	public static Product shopData;
	Item shopItem;
	RelativeLayout detailsLayout;
	PayTextView titleView, infoView, subtitleView;
	View subtitleLine;
	PayTextView stockTitleView, stockView;
	// 当前价格标题
	PayTextView priceCurrentTitleView;
	// 当前价格显示
	PayTextView priceCurrentView, priceSuffixView;
	// 原价格标题
	PayTextView priceOriginalTitleView;
	// 原价格数额
	PayTextView priceOriginalView;
	PayTextView buyPeopleView;
	PayTextView ratePeoplesView;
	PayTextView timeView;
	AyButton paySoonButton;
	AyButton addButton;
	LinearLayout bottomLayout8;
	String statusText = "未定";
	/**
	 * Gets a what=1 message each time updateCurrentItem has picked a new currentItem.
	 */
	Handler uiHandler = new StockUpdateHandler(this);
	boolean initialized = false;
	ControlNumberButton countButton;
	ShoppingCatButton catButton;
	LinearLayout yuanjiaLayout;
	int redColor = 0;
	int titleColor = 0;

	PayTextView shopNumberTitleView;
	RatingBar ratingBar;
	PayTextView ratView;
	PayTextView shopNumberView;
	PayTextView descView;
	RelativeLayout descLayout;
	PayTextView shareDesView;
	RelativeLayout rateLayout;
	LinearLayout stateLayout;
	PayTextView favoriteDesView;
	ImageView shareView;
	ImageView favoriteView;

	AyButton rateRulesButton;
	MessageDialog popupView;
	RelativeLayout taxLayout;
	PayTextView rateTitleView, taxView, rateView;
	/**
	 * Kept in step with the favorite icon by onResumeRefresh and onDismiss, both from
	 * FavoriteManager.
	 */
	boolean favorited = false;

	// select item
	Map selectedIndexes, attrGridViews;
	private String[] attrNames;

	/**
	 * Cleared by onDismiss; nothing shown here sets it.
	 */
	boolean pendingRefresh = false;


	public ShopDetailSimpleModule(Context context) {
		super(context);
		// The slider is built from shopData's image list at construction; initViews adds it to
		// hasSlideLayout later.
		slideView = new SlideViewModule(context, shopData.getImages());
		slideView.setPadding(0, 0, 0, 0);
	}

	/**
	 * One Goods per attribute set, in the order the inventory lists them; filled by initAttrs and
	 * searched by findMatchingItem.
	 */
	private List itemList = new ArrayList();
	/**
	 * Maps each selectable attribute label to the value to match; initAttrs seeds it from the
	 * first attribute set, so the first lookup finds the Goods for that set.
	 */
	Map attrNameMap = new HashMap();
	/**
	 * Maps each attribute label to its distinct values in first-seen order; each list becomes one
	 * grid adapter.
	 */
	private Map attrValues = new HashMap();

	/**
	 * Must run before buildAttrValueMap and initAttrGrid, which read attrNames and itemList; with
	 * no attribute sets, attrNames becomes an empty array and itemList stays empty.
	 */
	private void initAttrs() {
		List sets = shopData.getInventory().getAttributeSets();
		AttributeSet2 attrs = null;
		// Only the first set decides which attribute labels are offered; later sets are assumed to
		// carry the same labels, and any set lacking one fails that label's JSON lookups further
		// on.
		if (sets.size() > 0) {
			attrs = (AttributeSet2) sets.get(0);
		}
		if (attrs != null) {
			List ships = attrs.getAttributes();
			int size = ships.size();
			List attrs2 = new ArrayList();
			for (int i = 0; i < size; i++) {
				Attribute attr = (Attribute) ships.get(i);
				// 类型为 60 的属性携带价格，不作为可选属性
				if (attr.attrId != null && !attr.attrId.equals("60")) {
					// Duplicate labels overwrite the earlier value in attrNameMap but still appear
					// twice in attrNames.
					attrs2.add(attr.label);
					attrNameMap.put(attr.label, attr.value);
				}
			}
			// Copies the kept labels into a plain array in their original order, so the grids
			// appear in inventory order.
			size = attrs2.size();
			attrNames = new String[size];
			for (int i = 0; i < size; i++) {
				attrNames[i] = (String) attrs2.get(i);
			}
			// Builds a Goods for every set, the first one included; buildCartItem moves the
			// price-carrying attribute out of each item's attribute JSON.
			size = sets.size();
			for (int i = 0; i < size; i++) {
				AttributeSet2 set = (AttributeSet2) sets.get(i);
				Goods item = buildCartItem(shopData, set);
				itemList.add(item);
			}
		} else {
			attrNames = new String[0];
		}
	}

	/**
	 * Resets all selection state; attrNames becomes null, so initAttrs has to run again before
	 * buildAttrValueMap or initAttrGrid.
	 */
	private void clearCaches() {
		if (attrValues != null) {
			attrValues.clear();
		}
		if (itemList != null) {
			itemList.clear();
		}
		attrNames = null;
		if (selectedIndexes != null) {
			selectedIndexes.clear();
		}
		if (attrGridViews != null) {
			attrGridViews.clear();
		}
		if (attrNameMap != null) {
			attrNameMap.clear();
		}
	}

	/**
	 * Stops the countdown while paused; onResumeRefresh restarts it from the device clock.
	 */
	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		stopTimer();
	}

	/**
	 * For each label, walks itemList in order and keeps each value once; items whose JSON lacks
	 * the label are skipped.
	 */
	private void buildAttrValueMap() {
		int size = attrNames.length;
		for (int i = 0; i < size; i++) {
			String attrName = attrNames[i];
			List valueList = new ArrayList();
			int itemCount = itemList.size();
			// Starts as the literal text "null", so a value equal to that text is still added on
			// its first appearance; the contains check is what rejects repeats.
			String oldValue = "null";
			for (int j = 0; j < itemCount; j++) {
				try {
					String newValue = ((Goods) itemList.get(j)).getAttrJson()
							.getString(attrName);
					// Example: items with colour red, blue, red give the list [red, blue], so
					// position 0 is the first item's value, matching the initial grid selection of
					// 0.
					if (!newValue.equals(oldValue)
							&& !valueList.contains(newValue)) {
						valueList.add(newValue);
						oldValue = newValue;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			attrValues.put(attrName, valueList);
		}
	}

	/**
	 * Returns a fresh attribute-less Goods when there are no sets, the first item whose JSON
	 * equals attrNameMap on every label, or null when nothing matches.
	 */
	private Goods findMatchingItem() {
		int size = itemList.size();
		// Products without attribute sets still get a buyable item, with stock taken from the
		// product inventory.
		if (size == 0) {
			return buildCartItem(shopData, null);
		}
		// Copies attrNameMap into JSON so both sides are compared through getString; a label whose
		// value cannot be put is skipped, and its later getString fails and rejects every item.
		JSONObject selectedMap = new JSONObject();
		Iterator iterator = attrNameMap.keySet().iterator();
		// 选中属性值
		List attrs = new ArrayList();
		while (iterator.hasNext()) {
			String attrName = (String) iterator.next();
			attrs.add(attrName);
			try {
				selectedMap.put(attrName, attrNameMap.get(attrName));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// With attrNameMap empty, no label is checked and the first item is returned.
		int attrCount = attrs.size();
		for (int j = 0; j < size; j++) {
			boolean found = true;
			for (int k = 0; k < attrCount; k++) {
				try {
					JSONObject json = ((Goods) itemList.get(j)).getAttrJson();
					// A label missing from an item's JSON throws, and that item counts as a
					// non-match instead of ending the search.
					if (!json.getString((String) attrs.get(k))
							.equals(selectedMap.getString((String) attrs.get(k)))) {
						found = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					found = false;
				}
			}
			if (found) {
				Goods item = (Goods) itemList.get(j);
				return item;
			}
		}
		// Reached when the selected combination has no set, leaving currentItem null so buyNow and
		// addToCart do nothing.
		return null;
	}

	/**
	 * Picks the item first and then posts what=1, so the handler sees the new currentItem.
	 */
	final void updateCurrentItem() {
		currentItem = findMatchingItem();
		Message msg = new Message();
		msg.what = 1;
		uiHandler.sendMessage(msg);
	}

	/**
	 * The slider is hidden before the base binding; the views must exist before startTicker writes
	 * to descView.
	 */
	@Override
	public void bindEntry(EngineEvent event) {
		setSlideVisible(false);
		super.bindEntry(event);
		initViews();
		ticker = new DelayedCallback(new CallbackListener(this));
		startTicker();
	}

	private DelayedCallback ticker;

	/**
	 * The clock is read before parseEventTimes and startTimer, so the first tick counts from the
	 * current time.
	 */
	private void startTicker() {
		ticker.triggerCallback();
		nowSeconds = currentTimeSeconds();
		parseEventTimes();
		startTimer();
		// 没有图文详情时显示提示
		String descText = null;
		// descText is set to null just above, so the empty-detail placeholder is always written
		// here.
		if (descText == null || "".equals(descText)) {
			descView.setText("暂无图文详情");
		}
	}

	/**
	 * Runs the attribute pipeline in order: item list, then grids, then the matching item.
	 */
	final void loadShopData() {
		infoView.setVisibility(View.GONE);

		currentTitle = shopData.getName();
		setTitle3(currentTitle);

		// initAttrGrid already ends with updateCurrentItem, so the call below picks the item a
		// second time from the same state.
		initAttrs();
		initAttrGrid();
		updateCurrentItem();
	}

	/**
	 * Hands the module's views to the inherited viewList and then stops the timer, clears handler
	 * callbacks, caches and the ticker.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(titleView);
		viewList.add(infoView);
		viewList.add(subtitleView);
		viewList.add(stockTitleView);
		viewList.add(stockView);
		viewList.add(priceCurrentTitleView);
		viewList.add(priceCurrentView);
		viewList.add(priceOriginalTitleView);
		viewList.add(priceOriginalView);
		viewList.add(priceSuffixView);
		viewList.add(buyPeopleView);
		viewList.add(timeView);
		viewList.add(shopNumberTitleView);
		viewList.add(countButton);
		viewList.add(catButton);
		viewList.add(descLayout);
		viewList.add(rateLayout);
		viewList.add(stateLayout);
		viewList.add(shareView);
		viewList.add(favoriteView);
		viewList.add(paySoonButton);
		viewList.add(addButton);
		viewList.add(bottomLayout8);
		viewList.add(detailLayout);

		// Done before timeHandler is set to null, since each tick posts to that handler.
		stopTimer();

		// removeCallbacks with a null token only drops posted Runnables that were added with a
		// null token; messages already sent stay queued.
		if (timeHandler != null) {
			timeHandler.removeCallbacks(null);
			timeHandler = null;
		}
		// Also drops attrNames, so a later load must go through initAttrs again.
		clearCaches();
		if (ticker != null) {
			ticker.cancel();
		}
	}

	private RelativeLayout detailLayout;

	/**
	 * Inflates the detail and bottom layouts, looks up every view through ResourceIndex, and sets
	 * sizes, colours, drawables and click listeners; it must run before loadShopData and
	 * startTicker touch those views.
	 */
	private void initViews() {
		redColor = context.getResources().getColor(
				ResourceIndex.lookupId("R.color.red_dalrator_color"));
		titleColor = context
				.getResources()
				.getColor(
						ResourceIndex.lookupId("R.color.screen_title"));
		bottomLayout8 = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.shop_details_simple_bottom"), null);
		// Base size for secondary text, 3 below the list page size; each view below offsets it
		// again, for example 2 down for captions.
		int subTextSize = AppSettings.listPageSize - 3;
		detailLayout = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.shop_details_simple"), null);
		hasSlideLayout.addView(slideView, fullParams);
		hasSlideLayout.addView(detailLayout, fullParams);

		rateRulesButton = (AyButton) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rate_rules"));
		rateRulesButton.setButtonText("税金规则");
		rateRulesButton.setButtonTextSize(subTextSize - 3);
		rateRulesButton.setButtonTextColor(Color.GRAY);
		rateRulesButton.setStateStyle(ResourceIndex.lookupId("R.drawable.aybtn_tax_unselect"),
				ResourceIndex.lookupId("R.drawable.aybtn_tax_select"), Color.BLACK, Color.GRAY);

		popupView = new MessageDialog(context);

		rateRulesButton
				.setOnClickListener(new TaxTipClickListener(this));

		taxLayout = (RelativeLayout) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.shop_details_simple_rate_layout"));
		rateTitleView = (PayTextView) findChildView(taxLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rate_title"));
		taxView = (PayTextView) findChildView(taxLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_tax"));
		rateView = (PayTextView) findChildView(taxLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rate"));
		rateTitleView.setTextColor(Color.GRAY);
		rateTitleView.setTextSize(subTextSize - 2);
		taxView.setTextColor(Color.GRAY);
		taxView.setTextSize(subTextSize - 2);
		rateView.setTextColor(Color.GRAY);
		rateView.setTextSize(subTextSize - 2);

		// The bottom bar is a tenth of the screen height, and icons are half of that; for a
		// 1920-pixel screen, h is 192 and icons are 96 square.
		int h = SpotliveTabBarRootActivity.getScreenHeight() / 10;
		int size = h / 2;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1,
				h);
		lp.gravity = Gravity.BOTTOM;
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.addView(bottomLayout8, lp);
		// Bottom padding equal to the bar height keeps the last content from sitting under the
		// bar.
		slideScroll.setPadding(0, 0, 0, h);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, h);
		// Full-width rows one bar high, indented by a screen-scaled 12 units; the description,
		// rating and state rows below share this one params object.
		layoutParams.leftMargin = (int) AppUtils.scaleByScreen(12.0F, 0.0F, 0.0F);

		descLayout = (RelativeLayout) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_desc_layout"));
		descView = (PayTextView) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_desc"));
		descView.setTextSize(subTextSize - 2);
		descView.setTextColor(titleColor);
		Drawable drawable = getResources().getDrawable(
				ResourceIndex.lookupId("R.drawable.shop_details_simple_desc"));
		drawable.setBounds(0, 0, size, size);
		descView.setCompoundDrawables(drawable, null, null, null);

		rateLayout = (RelativeLayout) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_rat_layout"));
		stateLayout = (LinearLayout) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_state_layout"));
		descLayout.setLayoutParams(layoutParams);
		rateLayout.setLayoutParams(layoutParams);
		stateLayout.setLayoutParams(layoutParams);

		rateLayout.setOnClickListener(new OuterCallClickListener(this));

		shareDesView = (PayTextView) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.shop_detail_simple_share_des"));
		shareDesView.setTextSize(subTextSize - 2);
		favoriteDesView = (PayTextView) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.shop_detail_simple_favorite_des"));
		favoriteDesView.setTextSize(subTextSize - 2);

		// Share and favorite icons are square, one thirteenth of the screen width each.
		int widthParam = SpotliveTabBarRootActivity.getScreenWidth() / 13;
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				widthParam, widthParam);
		shareView = (ImageView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.shop_detail_simple_share"));
		shareView.setLayoutParams(layoutParams2);
		shareView
				.setImageResource(ResourceIndex.lookupId("R.drawable.shop_simple_share"));
		shareView.setOnClickListener(new EmptyClickListener(this));
		favoriteView = (ImageView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.shop_detail_simple_favorite"));
		favoriteView.setLayoutParams(layoutParams2);
		favoriteView
				.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_flyer_icon"));
		favoriteView.setOnClickListener(new PlaceholderClickListener(this));

		int iRedColor = ThemeColors.colorRed;
		priceCurrentView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_current"));
		priceCurrentView.setTextSize(subTextSize + 2);
		priceCurrentView.setTextColor(iRedColor);

		priceCurrentTitleView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_current_title"));
		priceCurrentTitleView.setTextColor(Color.GRAY);
		priceCurrentTitleView.setTextSize(subTextSize - 2);

		yuanjiaLayout = (LinearLayout) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_price_yuanjia_layout"));
		priceOriginalTitleView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_yuanjia_title"));
		priceOriginalTitleView.setTextColor(Color.GRAY);
		priceOriginalTitleView.setTextSize(subTextSize - 2);
		// For this one uniKey, the original-price caption gets a different label.
		if (EngineCore.uniKey.equals("550694ac60273")) {
			priceOriginalTitleView.setText("参考价");
		}
		priceOriginalView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_yuanjia"));
		priceOriginalView.setTextSize(subTextSize - 2);
		priceOriginalView.setTextColor(Color.GRAY);
		// Setting the flags this way replaces every other paint flag with strike-through and
		// anti-alias only.
		priceOriginalView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		priceSuffixView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_sheng"));
		priceSuffixView.setTextColor(titleColor);
		priceSuffixView.setTextSize(subTextSize - 2);

		titleView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_title_context"));
		titleView.setTextSize(subTextSize);
		titleView.setTextColor(titleColor);
		titleView.setText(shopData.getName());
		infoView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_info_context"));
		infoView.setTextColor(Color.rgb(0xff, 0x13, 0));
		stockTitleView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_kucun"));
		stockView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_kucun_context"));
		stockTitleView.setTextSize(subTextSize - 2);
		stockTitleView.setTextColor(titleColor);
		stockView.setTextSize(subTextSize - 2);
		stockView.setTextColor(titleColor);
		subtitleView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_subtitle"));
		subtitleView.setTextColor(titleColor);
		subtitleView.setTextSize(subTextSize - 2);
		subtitleLine = findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_subtitle_bottomline"));
		String subtitle = shopData.getShortDescription();
		// The subtitle and its divider show only for text that is non-empty and not the literal
		// "null".
		if (subtitle != null && !subtitle.equals("") && !subtitle.equals("null")) {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleLine.setVisibility(View.VISIBLE);
			subtitleView.setText(subtitle);
		} else {
			subtitleView.setVisibility(View.GONE);
			subtitleLine.setVisibility(View.GONE);
		}
		timeView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_time"));
		timeView.setTextSize(subTextSize - 2);
		timeView.setTextColor(getResources().getColor(
				ResourceIndex.lookupId("R.color.screen_title")));
		timeView.setSingleLine();
		drawable = getResources().getDrawable(
				ResourceIndex.lookupId("R.drawable.shop_simple_time"));
		drawable.setBounds(0, 0, size, size);
		timeView.setCompoundDrawables(drawable, null, null, null);

		buyPeopleView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_num_of_people_buy"));
		buyPeopleView.setTextSize(subTextSize - 2);
		buyPeopleView.setTextColor(getResources().getColor(
				ResourceIndex.lookupId("R.color.screen_title")));
		buyPeopleView.setSingleLine();
		buyPeopleView.setVisibility(View.GONE);
		shopNumberTitleView = (PayTextView) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_shop_number"));

		// Uses the same resource id as shopNumberTitleView above, so both fields refer to one view
		// lookup.
		shopNumberView = (PayTextView) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_shop_number"));
		shopNumberView.setTextSize(subTextSize - 2);
		shopNumberView.setTextColor(titleColor);

		ratePeoplesView = (PayTextView) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rat_peoples"));
		ratePeoplesView.setVisibility(View.GONE);

		ratingBar = (RatingBar) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rating"));
		ratView = (PayTextView) findChildView(detailLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rat"));
		ratView.setTextSize(subTextSize - 2);
		ratView.setTextColor(titleColor);

		stockView.setTextColor(titleColor);
		countButton = (ControlNumberButton) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_control_num"));
		catButton = (ShoppingCatButton) bottomLayout8
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_bottom_cat"));
		catButton.setBasketIcon(ResourceIndex.lookupId("R.drawable.shopping_cat_icon"));
		catButton.setOnClickListener(new SubmitClickListener(this));

		paySoonButton = (AyButton) bottomLayout8
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_bottom_paysoon"));
		paySoonButton.setButtonText("立即购买");
		paySoonButton.setStateStyle(
				ResourceIndex.lookupId("R.drawable.bg_shop_details_join_unselect"),
				ResourceIndex.lookupId("R.drawable.bg_shop_details_join_select"),
				Color.BLACK, Color.WHITE);

		addButton = (AyButton) bottomLayout8
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_bottom_add"));
		addButton.setButtonText("加入购物车");
		addButton.setStateStyle(ResourceIndex.lookupId("R.drawable.bg_aybutton_yellow"),
				ResourceIndex.lookupId("R.drawable.bg_aybutton_yellow"),
				Color.BLACK, Color.WHITE);

		paySoonButton.setOnClickListener(new ActionClickListener(this));

		addButton.setOnClickListener(new AddToCartClickListener(this));
	}

	/**
	 * Opens another item by passing its item and parent ids to loadData with a fixed screen code.
	 */
	void showItem(Item item) {
		loadData(item.getItemId(), item.getParentId(), "100000019", "", null);
	}

	/**
	 * Needs initAttrs to have run first: builds the value lists and adds one inflated row with a
	 * label and a value grid per attribute, then picks the matching item.
	 */
	private void initAttrGrid() {
		initialized = true;
		selectedIndexes = new HashMap();
		attrGridViews = new HashMap();
		buildAttrValueMap();
		LinearLayout attrLayout = (LinearLayout) detailLayout
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_attr_layout"));
		int size = attrNames.length;
		DebugLog.log("initGridView", "size = " + size);
		for (int i = 0; i < size; i++) {
			DebugLog.log("initGridView", attrNames[i]);
			RelativeLayout layout = (RelativeLayout) View
					.inflate(context, ResourceIndex.lookupId("R.layout.shop_simple_detail_attr"), null);
			attrLayout.addView(layout, fullParams);
			DalratorGridView gridView = (DalratorGridView) layout
					.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_choose_attr_gridview"));
			TextView attrText = (TextView) layout
					.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_shop_attr"));
			String name = attrNames[i];
			// If an attribute has no display name in ShoppingCart.attrNames, its raw name is shown, with
			// " : " added in both cases.
			if (ShoppingCart.attrNames.get(name) == null) {
				name = name + " : ";
			} else {
				name = (String) ShoppingCart.attrNames.get(name) + " : ";
			}
			attrText.setText(name);
			// A transparent selector, so only the adapter's own selected and unselected
			// backgrounds mark the choice.
			gridView.setSelector(new ColorDrawable(0));
			attrGridViews.put(attrNames[i], gridView);
			// Index 0 here matches AttrAdapter's starting selectedPos, and through attrNameMap's
			// seeding it matches the first set's value.
			selectedIndexes.put(attrNames[i], 0);
			List attrs = (List) attrValues.get(attrNames[i]);
			// An attribute with no collected values keeps its row but gets no adapter or click
			// listener.
			if (attrs.size() == 0) {
				continue;
			}
			AttrAdapter gridViewadapter = new AttrAdapter(attrs);
			if (gridView != null) {
				gridView.setAdapter(gridViewadapter);
				gridView.requestFocus();
				String key = attrNames[i];
				gridView.setOnItemClickListener(new ItemSelectListener(this, key,
						gridViewadapter));
			}
		}
		updateCurrentItem();
	}

	/**
	 * Holds one attribute's value strings and draws the one at selectedPos with the selected
	 * background.
	 */
	class AttrAdapter extends BaseAdapter {
		List values;
		int selectedPos = 0; // 初始状态下选中第一条

		public AttrAdapter(List values) {
			this.values = values;
		}

		/**
		 * Redraws every cell through notifyDataSetChanged, so the old and new highlights change
		 * together.
		 */
		public void setSelected(int pos) {
			selectedPos = pos;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int position) {
			return values.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled cell through its ViewHolder tag; the background is set in both
		 * branches, so a reused cell never keeps a stale highlight.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,
						ResourceIndex.lookupId("R.layout.shop_details_simple_grid_item"),
						null);
				viewHolder.textView = (TextView) convertView
						.findViewById(ResourceIndex.lookupId("R.id.shop_simple_item_RadioText"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textView.setText((CharSequence) values.get(position));
			if (selectedPos == position) {
				viewHolder.textView.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_shop_details_goumai_select"));
			} else {
				viewHolder.textView.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_shop_details_goumai_unselect"));
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView textView;
	}

	// 立即购买 直接支付
	final void buyNow() {
		// Does nothing when no item matches the selection; a count of 0 only shows a toast.
		if (currentItem != null) {
			int count = countButton.getCount();
			if (count == 0) {
				Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
			} else {
				currentItem.setCount(count);
				ShoppingCart.instance.selectSingle(currentItem);
				loadData(null, null, "100000036", "", null);
			}
		}
	}

	// 加入购物车
	final void addToCart() {
		// Same checks as buyNow, but merges into the cart and stays on this screen.
		if (currentItem != null) {
			int count = countButton.getCount();
			if (count == 0) {
				Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
			} else {
				currentItem.setCount(count);
				DebugLog.log("saveToShoppintCat", currentItem.toString());
				// Hands the cart the result of copy() rather than currentItem, then refreshes the
				// cart button's count.
				ShoppingCart.instance.mergeIntoCart(currentItem.copy());
				catButton.refreshCount();
			}
		}
	}

	/**
	 * Looks up currentEntry's favorite id in FavoriteManager; any stored record counts as
	 * favorited.
	 */
	private boolean isFavorited() {
		return FavoriteManager.findFavorite(currentEntry.getFavoriteId()) != null;
	}

	/**
	 * Re-reads the device clock to cover time spent paused, restarts the timer, and syncs the cart
	 * count and favorite icon.
	 */
	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		nowSeconds = currentTimeSeconds();
		// Does nothing if the timer is still running or the event has ended.
		startTimer();
		if (catButton != null) {
			catButton.refreshCount();
		}
		if (isFavorited()) {
			favoriteView.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteView.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_flyer_icon"));
		}
	}

	/**
	 * Syncs the favorite icon and flag with FavoriteManager once a dismiss is reported.
	 */
	@Override
	public void onDismiss() {
		pendingRefresh = false;
		if (isFavorited()) {
			favoriteView.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteView.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_flyer_icon"));
		}
	}

	// 时间
	private boolean timerRunning = false;
	/**
	 * Set once the end time has passed; from then on startTimer never schedules again for this
	 * instance.
	 */
	private boolean eventEnded = false;
	private long startSeconds;
	private long endSeconds;
	/**
	 * The countdown's notion of now, in epoch seconds; set from the clock on start and resume, and
	 * then advanced by one per tick.
	 */
	private long nowSeconds;
	private final int initialStep = 1;
	private final int initialDelay = 1;
	private int secondsPerMinute = 60;
	private int secondsPerHour = secondsPerMinute * 60;
	/**
	 * 86400 seconds; these three divisors split a count of seconds into parts.
	 */
	private int secondsPerDay = secondsPerHour * 24;
	/**
	 * Receives what=1 from onTick; sending through it runs that work on the thread whose looper
	 * the handler was built with.
	 */
	Handler timeHandler = new MessageHandler(this);

	/**
	 * Splits seconds into day, hour, minute and second; example: 90061 gives 1, 1, 1 and 1,
	 * formatted as 1天01时01分01秒.
	 */
	private String formatCountdown(long seconds) {
		int day = (int) (seconds / secondsPerDay);
		String dayText = day + "";
		int hour = (int) (seconds % secondsPerDay / secondsPerHour);
		String hourText = hour + "";
		// Pads only 1 through 9; a zero part stays "0" rather than "00".
		if (hour < 10 && hour > 0) {
			hourText = "0" + hour;
		}
		int minute = (int) (seconds % secondsPerHour / secondsPerMinute);
		String minuteText = minute + "";
		if (minute < 10 && minute > 0) {
			minuteText = "0" + minute;
		}

		int second2 = (int) (seconds % secondsPerMinute);
		String second2Text = second2 + "";
		if (second2 < 10 && second2 > 0) {
			second2Text = "0" + second2;
		}
		// Java remainders keep the sign, so any negative input makes at least one part negative;
		// for example, -5 gives seconds -5 and returns the expired text.
		if (day >= 0 && hour >= 0 && minute >= 0 && second2 >= 0) {
			return dayText
					+ "天"
					+ hourText
					+ "时"
					+ minuteText
					+ "分"
					+ second2Text + "秒";
		} else {
			return "已过期";
		}
	}

	/**
	 * Writes the countdown string to timeView; only the text of the ColoredText is applied here.
	 */
	final void refreshTimeView() {
		ColoredText text = buildTimeText();
		timeView.setText(text.getText());
	}

	/**
	 * Chooses among three states by comparing nowSeconds with startSeconds and endSeconds, and
	 * builds the matching countdown text.
	 */
	private ColoredText buildTimeText() {
		ColoredText text = new ColoredText();
		text.setColor(Color.BLACK);
		String baseText = null;
		// Equality with startSeconds counts as not started yet, and equality with endSeconds
		// counts as still running.
		if (nowSeconds > startSeconds) {
			if (nowSeconds <= endSeconds) {
				baseText = getResources().getString(
						ResourceIndex.lookupId("R.string.event_shengxia"))
						+ formatCountdown(endSeconds - nowSeconds);
				// Red for the last 5 seconds of the sale.
				if (endSeconds - nowSeconds <= 5) {
					text.setColor(Color.RED);
				}
			} else {
				// Ending stops the timer for good. When both times failed to parse, start and end
				// are 0, so any current time lands here on the first refresh.
				eventEnded = true;
				stopTimer();
				baseText = "活动已结束";
				text.setColor(Color.GRAY);
			}
		} else {
			// Red for the last 5 seconds before the start.
			if (startSeconds - nowSeconds <= 5) {
				text.setColor(Color.RED);
			}
			baseText = "离开始:" + formatCountdown(startSeconds - nowSeconds);
		}
		text.setText(baseText);
		return text;
	}

	/**
	 * Safe to call before any start, since it only acts once a scheduler has been created.
	 */
	private void stopTimer() {
		if (scheduler != null) {
			TimerScheduler.cancel(scheduler, tickTask);
			timerRunning = false;
		}
	}

	private TimerTask tickTask;
	private TimerScheduler scheduler;

	/**
	 * The timerRunning flag keeps a second call from scheduling a second task; each start builds a
	 * new scheduler and task.
	 */
	private void startTimer() {
		if (!eventEnded) {
			if (!timerRunning) {
				scheduler = new TimerScheduler();
				tickTask = new RefreshTimerTask(this);
				// First run at once, then every 1000 ms.
				scheduler.schedule(tickTask, 0, 1000);
				timerRunning = true;
			}
		}
	}

	/**
	 * Counts one second per tick instead of reading the clock, then posts what=1 for the display.
	 */
	final void onTick() {
		nowSeconds++;
		Message message = new Message();
		message.what = 1;
		timeHandler.sendMessage(message);
	}

	/**
	 * Reads the special-price window as epoch seconds; a missing price or text that does not parse
	 * leaves that bound at 0.
	 */
	private void parseEventTimes() {
		String start = "0";
		String end = "0";
		try {
			end = shopData.getPricing().getCurrent().specialPriceTo;
			endSeconds = Long.parseLong(end);
		} catch (Exception e) {
			endSeconds = 0;
		}
		try {
			start = shopData.getPricing().getCurrent().specialPriceFrom;
			startSeconds = Long.parseLong(start);
		} catch (Exception e) {
			startSeconds = 0;
		}
		DebugLog.log("ShopDetailTime", "start = " + start);
		DebugLog.log("ShopDetailTime", "end = " + end);
	}

	/**
	 * The local value is always 0 at the check, so this returns the device time in whole seconds
	 * and also stores it in nowSeconds.
	 */
	private long currentTimeSeconds() {
		long timeResult = 0;
		timeResult = 0;
		DebugLog.log("活动时间", "timeResult:" + timeResult);
		if (timeResult == 0) {
			timeResult = System.currentTimeMillis() / 1000;
		}
		nowSeconds = timeResult;
		return nowSeconds;
	}

	// 静态通用方法
	public static Goods buildCartItem(Product data, AttributeSet2 attr) {
		// Static helper: maps a product plus an optional attribute set onto a Goods of type 2.
		// Without a set, stock comes from the product inventory and the set id is -1.
		Goods item = new Goods();
		item.goodsType = 2;
		item.setSku(data.getSku());
		item.setName(data.getName());
		item.setItemCode(data.getSku());
		List images = data.getImages();
		// Only the first image's id is used, for both image fields; with no images both become
		// "0".
		if (images.size() > 0) {
			item.setImageUrl(((ImageInfo) images.get(0)).imageId);
			item.setThumbnailUrl(((ImageInfo) images.get(0)).imageId);
		} else {
			item.setImageUrl("0");
			item.setThumbnailUrl("0");
		}
		item.setAvailable("true");
		item.setShippingPrice(new StringBuilder(String.valueOf(data.getShippingPrice()))
				.toString());
		// Goes through text to a long; a product id that is not numeric throws
		// NumberFormatException here, which this method does not catch.
		item.setGoodsId(Long.valueOf(Long.parseLong(new StringBuilder(String.valueOf(data
				.getProductId())).toString())));
		item.setProductId(data.getProductId());
		item.setStatus(0);
		String price;
		// Any failure reading current pricing sets the price, market price and both times to "0"
		// together.
		try {
			price = new StringBuilder(String.valueOf(data.getPricing().getCurrent().price))
					.toString();

			item.setMarketPrice(new StringBuilder(String.valueOf(data.getPricing().getCurrent().manufacturerRetailPrice)).toString());
			item.setStartTime(data.getPricing().getCurrent().specialPriceFrom);
			item.setEndTime(data.getPricing().getCurrent().specialPriceTo);
		} catch (Exception e) {
			price = "0";
			item.setMarketPrice("0");
			item.setStartTime("0");
			item.setEndTime("0");
		}
		String atr = "";
		int count = 0;
		try {
			// Failures in this block are swallowed, leaving price and stock as far as they got;
			// stock stays 0 if the failure comes before the quantity is read.
			if (attr != null) {
				item.setAttrSetId(attr.getSetId());
				List attrs = attr.getAttributes();
				int length = attrs.size();
				JSONObject json = new JSONObject();
				for (int j = 0; j < length; j++) {
					Attribute attribute = (Attribute) attrs.get(j);
					// An attribute with id 60 replaces the base price with its value and is kept
					// out of the attribute JSON, so it is never a selectable choice.
					if ("60".equals(attribute.attrId)) {
						price = attribute.value;
					} else {
						json.put(attribute.label, attribute.value);
					}
				}
				item.setAttrJson(json);
				count = attr.getQuantity();
			} else {
				count = data.getInventory().getStock().quantity;
				item.setAttrSetId(-1);
			}
		} catch (Exception e) {
		}
		// atr is never changed above, so the attribute text is always empty.
		item.setPrice(price);
		item.setStock(count);
		item.setAttrText(atr);
		item.setSourceProductId(data.getProductId());
		// Up-sell products are copied only when the product has linked tags.
		ProductSets linkedTags = data.getLinkedTags();
		if (linkedTags != null) {
			item.setUpSells(linkedTags.upSellsProduct);
		}
		return item;
	}
}
