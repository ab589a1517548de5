/*
 * Shows a single shop item's detail page: its variants, its price and stock, a countdown to its
 * sale window, and buy, cart and favorite actions. bindEntry builds the views and then calls
 * loadItem. loadItem takes the first type "27" child of the current entry, parses its start and
 * end times, starts a one-second countdown timer and triggers refreshHelper. refreshView parses
 * the item's options JSON into one Goods per variant, builds one selectable grid per attribute,
 * and calls notifyUpdate. notifyUpdate sets cartItem to the matching Goods and posts to handler.
 * Buy-now and add-to-cart take the quantity from numberButton and pass cartItem to ShoppingCart.
 */
package com.dalrator.sdk.pay;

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
import com.dalrator.sdk.common.ColoredText;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.system.TimerScheduler;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailSimpleModule extends SpotliveModule implements
		DismissListener {

	/**
	 * First type "27" child of the current entry, set by loadItem; source of the title, options
	 * JSON, prices and sale times.
	 */
	Item item;
	/**
	 * Looked up in loadItem from the entry's item id and parent id.
	 */
	Item shopItem;
	/**
	 * Goods matching the current attribute choice, set by notifyUpdate; when it is null, buyNow
	 * and addToCart return without doing anything.
	 */
	Goods cartItem;

	PayTextView titleText3;
	PayTextView infoText;
	PayTextView subtitleText;

	PayTextView stockLabel;
	PayTextView stockText;
	PayTextView priceLabel;
	PayTextView priceText;
	PayTextView priceOriginalLabel;
	PayTextView priceOriginalText;
	PayTextView priceUnitText;
	PayTextView buyerCountText;

	PayTextView ratePeopleText;
	PayTextView timeText;
	PayTextView shopNumLabel;
	PayTextView ratingText;
	PayTextView shopNumberText;
	PayTextView descText;
	PayTextView shareText;
	PayTextView favoriteText;

	ControlNumberButton numberButton;
	ShoppingCatButton catButton;

	AyButton payNowButton;
	AyButton addToCartButton;

	ImageView shareIcon;
	ImageView favoriteIcon;

	LinearLayout stateLayout;
	RelativeLayout descLayout;
	RelativeLayout ratingLayout;

	RatingBar ratingBar;

	LinearLayout priceOriginalLayout;
	LinearLayout bottomLayout2;
	private RelativeLayout contentView;

	PayTextView rateTitleText;
	PayTextView taxText;
	PayTextView rateText;
	RelativeLayout rateLayout;

	AyButton rateRulesButton;
	MessageDialog messageDialog;

	/**
	 * Attribute name to selected grid index; initAttrGrid sets every attribute to 0.
	 */
	Map selectedAttrs;
	/**
	 * Attribute name to the grid view that shows that attribute's values.
	 */
	Map attrViewMap;
	/**
	 * Attribute name to chosen value string; findMatchingItem compares each variant only on the
	 * keys present here.
	 */
	Map chosenAttrs;
	/**
	 * Original price given to a variant whose data entry has no attrOriginalPrice.
	 */
	String defaultPrice = "未定";
	/**
	 * Receives the ONE message that notifyUpdate posts after cartItem is recomputed.
	 */
	Handler handler = new OrderDetailHandler(this);
	/**
	 * Attribute names from the options JSON "attributes.attr" array, in array order; null before
	 * parseAttributes fills it and after clearData.
	 */
	private String[] attrNames;
	/**
	 * Makes initAttrGrid run only once, so a later refreshView does not add a second set of
	 * attribute rows.
	 */
	boolean attrsLoaded = false;
	int redColor = 0;
	int titleColor = 0;

	/**
	 * Current time in epoch seconds; updateNowSeconds resets it and tickTimer adds one per tick.
	 */
	private long nowSeconds;
	/**
	 * Sale start and end parsed from the item, 0 when they cannot be parsed; compared directly
	 * with nowSeconds.
	 */
	private long startTime;
	private long endTime;

	boolean favorited = false;
	boolean pendingRefresh = false;

	private final int ONE = 1;

	/**
	 * Set while a timer task is scheduled, so startTimer does not schedule a second one; stopTimer
	 * clears it.
	 */
	private boolean timerRunning = false;
	/**
	 * Set once the countdown passes endTime; after that startTimer never restarts the timer.
	 */
	private boolean eventEnded = false;
	private final int TWO = 1;

	/**
	 * 60, 3600 and 86400 seconds, used by formatDuration to split a duration.
	 */
	private int secondsPerMinute = 60;
	private int secondsPerHour = secondsPerMinute * 60;
	private int secondsPerDay = secondsPerHour * 24;
	private TimerScheduler timer;

	private TimerTask timerTask;
	/**
	 * Receives the TWO messages posted by tickTimer; onRelease sets it to null.
	 */
	Handler timerHandler = new UiHandler(this);

	/**
	 * Created in bindEntry before loadItem runs, because loadItem calls its triggerCallback.
	 */
	private DelayedCallback refreshHelper;

	/**
	 * Attribute name to its distinct values in first-seen order, filled by buildAttrValues.
	 */
	private Map attrValuesMap;
	/**
	 * One Goods per key of the options JSON "data" object, appended by parseAttributes.
	 */
	private List cartItems;

	/**
	 * Empties the collections in place rather than replacing them; called from onRelease, and only
	 * attrNames is set back to null.
	 */
	private void clearData() {
		if (attrValuesMap != null) {
			attrValuesMap.clear();
		}
		if (cartItems != null) {
			cartItems.clear();
		}
		attrNames = null;
		if (selectedAttrs != null) {
			selectedAttrs.clear();
		}
		if (attrViewMap != null) {
			attrViewMap.clear();
		}
		if (chosenAttrs != null) {
			chosenAttrs.clear();
		}
	}

	/**
	 * Stops the countdown while the page is paused; onResumeRefresh resyncs the clock and restarts
	 * it.
	 */
	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		stopTimer();
	}

	/**
	 * Only the collections that parseAttributes and buildAttrValues fill are created here; the
	 * three selection maps are created by initAttrGrid.
	 */
	public ShopDetailSimpleModule(Context context) {
		super(context);

		slideView = new SlideViewModule(context);
		slideView.setPadding(0, 0, 0, 0);

		attrValuesMap = new HashMap();
		cartItems = new ArrayList();

	}

	/**
	 * Returns null while no item is loaded.
	 */
	private String getOptionsString() {
		return (item == null) ? null : item.getOptions();
	}

	/**
	 * Expects
	 * {"attributes":{"attr":[names]},"data":{key:{name:value,...,"attrPrice","attrStock","attrOriginalPrice"}}}
	 * and makes one Goods per data key. A JSONException at any point ends the whole parse, and the
	 * Goods already appended to cartItems stay there.
	 */
	private void parseAttributes() {
		String json = getOptionsString();
		try {

			JSONObject res = new JSONObject(json);
			JSONObject attrs = res.getJSONObject("attributes");
			JSONArray attr = attrs.getJSONArray("attr");

			int attrNum = attr.length();

			attrNames = new String[attrNum];

			for (int i = 0; i < attrNum; i++) {
				attrNames[i] = attr.optString(i);

				DebugLog.log("ShopDetailsSimpleModule", attrNames[i]);

			}

			JSONObject data = res.getJSONObject("data");

			Iterator keyString = data.keys();

			while (keyString.hasNext()) {

				String key = (String) keyString.next();
				JSONObject inner = data.getJSONObject(key);

				Goods g = new Goods();

				// Every variant shares these fields with item; only the serial number, taken from
				// the data key, differs among them.
				g.setRate(item.getOption4());
				g.setSku(item.getOption8());
				g.setGoodsName(item.getTitle());
				g.setGoodsSerialnumber(key);
				g.setGoodsImageId(item.getItemId() + "");
				g.setModifyTime(item.getTime());
				g.setHasImage(item.getImage());

				g.setGoodsPostage(
						com.dalrator.sdk.engine.AppUtils.getDeliveryPrice(item));
				g.setStartTime(com.dalrator.sdk.engine.AppUtils.getStartTime(item));
				g.setEndTime(com.dalrator.sdk.engine.AppUtils.getEndTime(item));
				g.setParentId(item.getParentId());

				// For example, names ["color","size"] and an inner object
				// {"color":"red","size":"M",...} give {"color":"red","size":"M"}; if a name is
				// missing, getString throws and the parse stops.
				int rowLength = attrNames.length;
				JSONObject attrsJson = new JSONObject();
				for (int i = 0; i < rowLength; i++) {
					String name = attrNames[i];
					attrsJson.put(name, inner.getString(name));
				}
				g.setAttrJsonStr(attrsJson);
				// attrPrice is required, and its absence ends the parse; the original price below
				// is optional and falls back to defaultPrice.
				g.setGoodsPrice(inner.getString("attrPrice"));

				String originPrice = defaultPrice;

				try {
					originPrice = inner.getString("attrOriginalPrice");
				} catch (Exception e) {
				}

				g.setOriginalPrice(originPrice);

				// Stock stays 0 when attrStock is missing or is not an integer.
				int attrStock = 0;
				try {
					attrStock = Integer.parseInt(inner.getString("attrStock"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				g.setGoodsInventory(attrStock);

				cartItems.add(g);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each attribute, collects its values across all variants with duplicates removed; it
	 * needs attrNames and cartItems already filled by parseAttributes.
	 */
	private void buildAttrValues() {

		int rows = attrNames.length;
		// row is attrName;
		for (int i = 0; i < rows; i++) {
			String row = attrNames[i];
			List colList = new ArrayList();
			int colNum = cartItems.size();
			String lastCol = "null";

			// collect the distinct values of this attribute over all goods
			for (int j = 0; j < colNum; j++) {
				String attrCol;
				try {
					attrCol = ((Goods) cartItems.get(j)).getAttrJsonStr()
							.getString(row);

					// For example, variants with colors red, blue, red give the list [red, blue];
					// a variant missing the attribute is skipped through the JSONException.
					if (!attrCol.equals(lastCol) && !colList.contains(attrCol)) {
						colList.add(attrCol);
						lastCol = attrCol;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			attrValuesMap.put(row, colList);

		}

	}

	/**
	 * With no variants, builds a Goods from the item's own fields. Otherwise it returns the first
	 * variant whose attributes equal chosenAttrs on every chosen key, and null if none does. An
	 * empty chosenAttrs matches the first variant.
	 */
	private Goods findMatchingItem() {
		int rows = cartItems.size();
		Goods g = null;

		// without attributes the item itself is the only goods
		if (rows == 0) {

			Goods goods = new Goods();

			goods.setRate(item.getOption4());
			goods.setSku(item.getOption8());
			goods.setGoodsName(item.getTitle());

			// The item id serves as both the serial number and the image id of this single Goods.
			goods.setGoodsSerialnumber(item.getItemId() + "");

			goods.setGoodsImageId(item.getItemId() + "");

			goods.setModifyTime(item.getTime());
			goods.setHasImage(item.getImage());

			goods.setOriginalPrice(item.getOption6());
			goods.setGoodsPostage(
					com.dalrator.sdk.engine.AppUtils.getDeliveryPrice(item));
			goods.setStartTime(com.dalrator.sdk.engine.AppUtils.getStartTime(item));
			goods.setEndTime(com.dalrator.sdk.engine.AppUtils.getEndTime(item));
			goods.setParentId(item.getParentId());

			JSONObject attrJsonStr = new JSONObject();

			goods.setAttrJsonStr(attrJsonStr);

			// Price, original price and stock come from getOption9, getOption6 and getOption7
			// here, instead of from options JSON data.
			goods.setGoodsPrice(item.getOption9());

			int attrStock = 0;

			try {
				// Stock stays 0 when getOption7 is not an integer.
				attrStock = Integer.parseInt(item.getOption7());
			} catch (Exception e) {
				e.printStackTrace();
			}

			goods.setGoodsInventory(attrStock);

			return goods;

		}

		// Puts the chosen values into a JSONObject so that both sides of the comparison are read
		// through getString.
		JSONObject jo = new JSONObject();
		DebugLog.log("getGoodsWithAttr", "attrsChoose--->" + chosenAttrs.toString());

		Iterator iterator = chosenAttrs.keySet().iterator();
		List keyList = new ArrayList();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			keyList.add(key);
			try {
				jo.put(key, chosenAttrs.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int rowsNum = keyList.size();
		// chosenAttrs is only read when cartItems is non-empty, because the early return above
		// handles the empty case.
		for (int i = 0; i < rows; i++) {
			boolean find = true;

			DebugLog.log("getGoodsWithAttr", "allGoods--->" + ((Goods) cartItems.get(i)).getAttrJsonStr().toString().trim());
			DebugLog.log("getGoodsWithAttr", "object--->" + jo.toString().trim());

			// For example, the choice {color: red} matches the variant {color: red, size: M}; if
			// the variant lacks a chosen key, the JSONException counts as no match.
			for (int j = 0; j < rowsNum; j++) {
				try {
					if (!((Goods) cartItems.get(i)).getAttrJsonStr()
							.getString((String) (keyList.get(j)))
							.equals(jo.getString((String) (keyList.get(j))))) {
						find = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					find = false;
				}
			}
			if (find) {
				return (Goods) cartItems.get(i);
			}
		}
		return g;
	}

	/**
	 * Sets cartItem first and then posts ONE to handler, so whatever handles that message sees the
	 * new cartItem.
	 */
	void notifyUpdate() {
		cartItem = findMatchingItem();

		Message msg = new Message();
		msg.what = ONE;
		handler.sendMessage(msg);
	}

	/**
	 * Reloads the item whenever new data arrives after the page is bound.
	 */
	@Override
	public void onDataReady() {
		super.onDataReady();
		loadItem();
	}

	/**
	 * prepareLayout and initViews must run before loadItem, because loadItem writes to descText
	 * and descLayout. When the entry has no type "27" children, the slide layout is hidden and
	 * nothing is loaded.
	 */
	@Override
	public void bindEntry(EngineEvent event) {
		super.bindEntry(event);

		prepareLayout();
		initViews();
		showSlide();

		refreshHelper = new DelayedCallback(new PageRefreshCallback(this));

		// Returns early only to skip loadItem; refreshHelper has already been created above.
		List cis = AppUtils.getChildItems(event.getItemId(), "27", 0);
		if (cis.size() == 0) {
			hasSlideLayout.setVisibility(View.GONE);
			return;
		} else {
			loadItem();
		}
	}

	/**
	 * Does nothing when the entry has no type "27" children. nowSeconds and the parsed times are
	 * set before startTimer, so the first tick compares valid values.
	 */
	private void loadItem() {
		List cis = AppUtils.getChildItems(currentEntry.getItemId(), "27", 0);

		int s = cis.size();
		if (s != 0) {

			item = (Item) cis.get(0);
			DebugLog.log("ShopDetailsSimpleModule", item.toString());
			shopItem = AppUtils.findItem(currentEntry.getItemId(),
					currentEntry.getParentId());
			refreshHelper.triggerCallback();
			nowSeconds = updateNowSeconds();
			parseTimes();
			startTimer();

			String appContentStr = Item.getShowDescFromItem(item, context,
					SpotliveTabBarRootActivity.getScreenWidth());
			// The description row becomes clickable only when the item has description content.
			if (appContentStr == null || "".equals(appContentStr)) {
				descText.setText("暂无图文详情");
			} else {
				descText.setText("图文详情");
				descLayout.setOnClickListener(new CollectClickListener(this));
			}
		}
	}

	/**
	 * Runs parseAttributes on each call and then either builds the attribute grids once, which
	 * ends with notifyUpdate, or, for an item without attributes, calls notifyUpdate directly.
	 * Once the grids exist, later calls do not recompute cartItem here.
	 */
	void refreshView() {

		hasSlideLayout.setVisibility(View.VISIBLE);

		parseAttributes();

		// 标题
		titleText3.setText(item.getTitle());
		infoText.setVisibility(View.GONE);

		String subTitleStr = item.getSubtitle();

		if (subTitleStr == null || "".equals(subTitleStr)) {
			subtitleText.setVisibility(View.GONE);
		} else {
			subtitleText.setText(item.getSubtitle());
			subtitleText.setVisibility(View.VISIBLE);
		}

		if (attrNames != null && attrNames.length > 0) {
			if (!attrsLoaded) {
				initAttrGrid();
			}

		} else {
			notifyUpdate();
		}

	}

	/**
	 * Hands the views to viewList, then stops the timer, drops timerHandler, clears the parsed
	 * data and cancels any pending refresh callback.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(titleText3);
		viewList.add(infoText);
		viewList.add(subtitleText);
		viewList.add(stockLabel);
		viewList.add(stockText);
		viewList.add(priceLabel);
		viewList.add(priceText);
		viewList.add(priceOriginalLabel);
		viewList.add(priceOriginalText);
		viewList.add(priceUnitText);
		viewList.add(buyerCountText);

		viewList.add(timeText);
		viewList.add(shopNumLabel);

		viewList.add(numberButton);
		viewList.add(catButton);

		viewList.add(descLayout);
		viewList.add(ratingLayout);

		viewList.add(stateLayout);

		viewList.add(shareIcon);
		viewList.add(favoriteIcon);

		viewList.add(payNowButton);
		viewList.add(addToCartButton);

		viewList.add(bottomLayout2);

		viewList.add(contentView);

		stopTimer();

		if (timerHandler != null) {
			timerHandler.removeCallbacks((Runnable) null);
			timerHandler = null;
		}

		clearData();

		if (refreshHelper != null)
			refreshHelper.cancel();
	}

	/**
	 * Resolves every layout, id, color and drawable by name through ResourceIndex. Text sizes are
	 * offsets from fontSize. For example, a listPageSize of 16 gives fontSize 13, labels at 11,
	 * the price at 15 and the tax button at 10.
	 */
	private void initViews() {

		redColor = context.getResources().getColor(
				ResourceIndex.lookupId("R.color.red_dalrator_color"));

		titleColor = context.getResources().getColor(
				ResourceIndex.lookupId("R.color.screen_title"));

		/**************************
		 * 底部布局
		 *************************/
		bottomLayout2 = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.shop_details_simple_bottom"), null);

		// The base text size is listPageSize minus 3, and each view below adds its own offset to
		// it.
		int fontSize = AppSettings.listPageSize - 3;

		/**************************
		 * 内容界面
		 *************************/
		contentView = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.shop_details_simple"), null);

		hasSlideLayout.addView(slideView, fullParams);
		hasSlideLayout.addView(contentView, fullParams);

		/**************************
		 * 税率信息
		 *************************/
		rateRulesButton = (AyButton) findChildView(contentView,
				ResourceIndex.lookupId("R.id.pay_details_simple_rate_rules"));
		rateRulesButton.setTitle("税金规则");
		rateRulesButton.setTitleSize(fontSize - 3);
		rateRulesButton.setTitleColor(Color.GRAY);
		rateRulesButton.setBackgroundStyle(
				ResourceIndex.lookupId("R.drawable.aybtn_tax_unselect"),
				ResourceIndex.lookupId("R.drawable.aybtn_tax_select"),
				Color.BLACK, Color.GRAY);

		messageDialog = new MessageDialog(context);
		rateRulesButton.setOnClickListener(new TaxNoticeClickListener(this));

		rateLayout = (RelativeLayout) findChildView(contentView,
				ResourceIndex.lookupId("R.id.shop_details_simple_rate_layout"));
		rateTitleText = (PayTextView) findChildView(rateLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rate_title"));
		taxText = (PayTextView) findChildView(rateLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_tax"));
		rateText = (PayTextView) findChildView(rateLayout,
				ResourceIndex.lookupId("R.id.pay_details_simple_rate"));
		rateTitleText.setTextColor(Color.GRAY);
		rateTitleText.setTextSize(fontSize - 2);
		taxText.setTextColor(Color.GRAY);
		taxText.setTextSize(fontSize - 2);
		rateText.setTextColor(Color.GRAY);
		rateText.setTextSize(fontSize - 2);

		// tabheight1 is one tenth of the screen height and sets the bottom bar and row heights;
		// tabheight2 is one twentieth and sets the icon bounds. A 1920-pixel screen gives 192 and
		// 96.
		int tabheight = SpotliveTabBarRootActivity.getScreenHeight();
		int tabheight1 = tabheight / 10;
		int tabheight2 = tabheight / 10 / 2;

		FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				tabheight1);
		bottomBarParams.gravity = Gravity.BOTTOM;
		bottomLayout.setVisibility(View.VISIBLE);
		bottomLayout.addView(bottomLayout2, bottomBarParams);
		// The bottom padding equals the bar height, so the end of the scrolling content is not
		// hidden under the bottom bar.
		slideScroll.setPadding(0, 0, 0, tabheight1);

		LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				tabheight1);
		int padding2 = (int) AppUtils.scaleByScreen(12, 0, 0);
		tableParams.leftMargin = padding2;

		descLayout = (RelativeLayout) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_desc_layout"));

		descText = (PayTextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.pay_details_simple_desc"));
		descText.setTextSize(fontSize - 2);
		descText.setTextColor(titleColor);

		Drawable drawable = getResources().getDrawable(
				ResourceIndex.lookupId("R.drawable.shop_details_simple_desc"));
		// Compound drawables need explicit bounds; here the icon is a square tabheight2 pixels
		// wide.
		drawable.setBounds(0, 0, tabheight2, tabheight2);
		descText.setCompoundDrawables(drawable, null, null, null);

		ratingLayout = (RelativeLayout) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_rat_layout"));
		stateLayout = (LinearLayout) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_state_layout"));

		descLayout.setLayoutParams(tableParams);
		ratingLayout.setLayoutParams(tableParams);
		stateLayout.setLayoutParams(tableParams);

		ratingLayout.setOnClickListener(new LoginThenActionClickListener(this));

		shareText = (PayTextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.shop_detail_simple_share_des"));
		shareText.setTextSize(fontSize - 2);
		favoriteText = (PayTextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.shop_detail_simple_favorite_des"));
		favoriteText.setTextSize(fontSize - 2);

		// The share and favorite icons are squares one thirteenth of the screen width, for example
		// 83 pixels on a 1080-pixel-wide screen.
		int s = SpotliveTabBarRootActivity.getScreenWidth();
		int s2 = s / 13;
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				s2,
				s2);

		shareIcon = (ImageView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.shop_detail_simple_share"));
		shareIcon.setLayoutParams(params3);
		shareIcon.setImageResource(ResourceIndex
				.lookupId("R.drawable.shop_simple_share"));
		shareIcon.setOnClickListener(new ShopClickListener(this));

		favoriteIcon = (ImageView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.shop_detail_simple_favorite"));
		favoriteIcon.setLayoutParams(params3);
		favoriteIcon.setImageResource(ResourceIndex
				.lookupId("R.drawable.favorite_flyer_icon"));
		favoriteIcon.setOnClickListener(new BuyClickListener2(this));

		int colorValue = ThemeColors.colorRed;

		/**************************
		 * 商品信息
		 *************************/

		// 当前价格
		priceText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_current"));
		priceText.setTextSize(fontSize + 2);
		priceText.setTextColor(colorValue);

		// 商品售价
		priceLabel = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_current_title"));
		priceLabel.setTextColor(Color.GRAY);
		priceLabel.setTextSize(fontSize - 2);

		// 商品原价
		priceOriginalLayout = (LinearLayout) findChildView(contentView,
				ResourceIndex.lookupId("R.id.pay_details_simple_price_yuanjia_layout"));
		priceOriginalLabel = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_yuanjia_title"));
		priceOriginalLabel.setTextColor(Color.GRAY);
		priceOriginalLabel.setTextSize(fontSize - 2);
		// Only this one app key changes the original-price label text.
		if (EngineCore.uniKey.equals("550694ac60273")) {
			priceOriginalLabel.setText("参考价");
		}

		priceOriginalText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_yuanjia"));
		priceOriginalText.setTextSize(fontSize - 2);
		priceOriginalText.setTextColor(Color.GRAY);
		// Setting the flags replaces the paint's existing flags, which draws the original price
		// struck through and anti-aliased.
		priceOriginalText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		priceUnitText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_price_sheng"));
		priceUnitText.setTextColor(titleColor);
		priceUnitText.setTextSize(fontSize - 2);

		// 商品标题
		titleText3 = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_title_context"));
		titleText3.setTextSize(fontSize);
		titleText3.setTextColor(titleColor);

		// 商品标签
		infoText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_info_context"));
		infoText.setTextColor(Color.rgb(255, 19, 0));

		stockLabel = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_kucun"));
		stockText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_kucun_context"));
		stockLabel.setTextSize(fontSize - 2);
		stockLabel.setTextColor(titleColor);
		stockText.setTextSize(fontSize - 2);
		stockText.setTextColor(titleColor);

		// 副标题
		subtitleText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_subtitle"));
		subtitleText.setTextColor(titleColor);
		subtitleText.setTextSize(fontSize - 2);

		// 活动时间
		timeText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_time"));
		timeText.setTextSize(fontSize - 2);
		timeText.setTextColor(getResources().getColor(
				ResourceIndex.lookupId("R.color.screen_title")));
		timeText.setSingleLine();

		Drawable timeDrawable = getResources().getDrawable(
				ResourceIndex.lookupId("R.drawable.shop_simple_time"));
		timeDrawable.setBounds(0, 0, tabheight2, tabheight2);
		timeText.setCompoundDrawables(timeDrawable, null, null, null);

		// 购买人数
		buyerCountText = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_num_of_people_buy"));
		buyerCountText.setTextSize(fontSize - 2);
		buyerCountText.setTextColor(getResources().getColor(
				ResourceIndex.lookupId("R.color.screen_title")));
		buyerCountText.setSingleLine();
		buyerCountText.setVisibility(View.GONE);

		shopNumLabel = (PayTextView) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_shop_number"));

		shopNumberText = (PayTextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.pay_details_simple_shop_number"));
		shopNumberText.setTextSize(fontSize - 2);
		shopNumberText.setTextColor(titleColor);

		ratePeopleText = (PayTextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.pay_details_simple_rat_peoples"));
		ratePeopleText.setVisibility(View.GONE);

		ratingBar = (RatingBar) findChildView(contentView,
				ResourceIndex.lookupId("R.id.pay_details_simple_rating"));
		ratingText = (PayTextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.pay_details_simple_rat"));
		ratingText.setTextSize(fontSize - 2);
		ratingText.setTextColor(titleColor);

		stockText.setTextColor(titleColor);

		/**************************
		 * 数量
		 *************************/
		numberButton = (ControlNumberButton) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_control_num"));

		catButton = (ShoppingCatButton) bottomLayout2
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_bottom_cat"));
		catButton.setBasketIcon(ResourceIndex
				.lookupId("R.drawable.shopping_cat_icon"));
		catButton.setOnClickListener(new ShareClickListener2(this));

		payNowButton = (AyButton) bottomLayout2
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_bottom_paysoon"));
		payNowButton.setTitle("立即购买");
		payNowButton.setBackgroundStyle(
				ResourceIndex.lookupId("R.drawable.bg_shop_details_join_unselect"),
				ResourceIndex.lookupId("R.drawable.bg_shop_details_join_select"),
				Color.BLACK, Color.WHITE);

		addToCartButton = (AyButton) bottomLayout2
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_bottom_add"));
		addToCartButton.setTitle("加入购物车");
		addToCartButton.setBackgroundStyle(
				ResourceIndex.lookupId("R.drawable.bg_aybutton_yellow"),
				ResourceIndex.lookupId("R.drawable.bg_aybutton_yellow"),
				Color.BLACK, Color.WHITE);

		payNowButton.setOnClickListener(new ReloadClickListener(this));
		addToCartButton.setOnClickListener(new RefreshClickListener(this));

	}

	/**
	 * Passes the given item's id and parent id to loadData with event code "100000019".
	 */
	void sendItemEvent(Item item2) {
		loadData(item2.getItemId(), item2.getParentId(), "100000019", "", null);
	}

	/**
	 * Creates the three selection maps and builds the value lists, then adds one row per attribute
	 * whose grid starts at index 0. An attribute with no values gets a row but no adapter or click
	 * listener. It ends with notifyUpdate, and while chosenAttrs is still empty that selects the
	 * first variant.
	 */
	private void initAttrGrid() {

		attrsLoaded = true;

		selectedAttrs = new HashMap();

		attrViewMap = new HashMap();

		chosenAttrs = new HashMap();
		buildAttrValues();

		LinearLayout contentLayout = (LinearLayout) contentView
				.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_attr_layout"));

		int size = attrNames.length;

		DebugLog.log("initGridView", "size = " + size);

		for (int i = 0; i < size; i++) {

			DebugLog.log("initGridView", attrNames[i]);

			RelativeLayout layout = (RelativeLayout) View.inflate(context,
					ResourceIndex.lookupId("R.layout.shop_simple_detail_attr"), null);

			contentLayout.addView(layout, fullParams);

			DalratorGridView ab = (DalratorGridView) layout.findViewById(ResourceIndex
					.lookupId("R.id.pay_details_simple_choose_attr_gridview"));
			TextView textView = (TextView) layout
					.findViewById(ResourceIndex.lookupId("R.id.pay_details_simple_shop_attr"));

			// Uses the display name from ShoppingCart.attrNames followed by " : "; when there is
			// no mapping, it shows the raw attribute name.
			textView.setText(ShoppingCart.attrNames.get(attrNames[i]) == null ? attrNames[i]
					: (ShoppingCart.attrNames.get(attrNames[i]) + " : "));

			// A transparent selector means only the backgrounds set by AttrAdapter show which
			// value is selected.
			ab.setSelector(new ColorDrawable(0));

			attrViewMap.put(attrNames[i], ab);

			selectedAttrs.put(attrNames[i], 0);

			List values = (List) attrValuesMap.get(attrNames[i]);

			if (values.size() == 0)
				continue;

			final String attName = attrNames[i];
			final AttrAdapter adapter = new AttrAdapter(values);

			if (ab != null) {

				ab.setAdapter(adapter);

				ab.requestFocus();

				ab.setOnItemClickListener(new OptionSelectListener(this,
						attName, adapter));

			}
		}

		notifyUpdate();

	}

	class AttrViewHolder {
		TextView label;
	}

	/**
	 * Lists one attribute's values. selectedIndex starts at 0, matching the 0 that initAttrGrid
	 * puts in selectedAttrs.
	 */
	class AttrAdapter extends BaseAdapter {

		List values;
		int selectedIndex;

		public AttrAdapter(List values) {
			this.selectedIndex = 0;
			this.values = values;
		}

		/**
		 * notifyDataSetChanged redraws the grid, so the highlighted background follows the new
		 * index.
		 */
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return values.size();
		}

		@Override
		public Object getItem(int i) {
			return values.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses the recycled view through the AttrViewHolder stored in its tag. The background is
		 * set on every call because a recycled view keeps the background of its previous position.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {

			AttrViewHolder vh;
			if (view == null) {
				vh = new AttrViewHolder();
				view = View.inflate(context,
						ResourceIndex
								.lookupId("R.layout.shop_details_simple_grid_item"),
						null);
				vh.label = (TextView) view.findViewById(ResourceIndex
						.lookupId("R.id.shop_simple_item_RadioText"));
				view.setTag(vh);
			} else {
				vh = (AttrViewHolder) view.getTag();
			}

			CharSequence label = (CharSequence) values.get(i);
			vh.label.setText(label);

			if (selectedIndex == i) {
				vh.label.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.bg_shop_details_goumai_select"));
			} else {
				vh.label.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.bg_shop_details_goumai_unselect"));
			}
			return view;
		}
	}

	/**
	 * Returns when no variant matches and shows a toast when the quantity is 0. Otherwise it
	 * stores the quantity on cartItem, makes cartItem the single selection in ShoppingCart and
	 * calls loadData with event code "100000036".
	 */
	void buyNow() {

		if (cartItem == null)
			return;

		int count = numberButton.getCount();

		if (count == 0) {
			Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
		} else {
			cartItem.setGoodsNum(count);

			ShoppingCart.instance.selectSingle(cartItem);
			loadData(null, null, "100000036", "", null);
		}
	}

	/**
	 * Same guards as buyNow. It passes cartItem.copy() rather than cartItem itself to
	 * mergeIntoCart, then refreshes the cart badge.
	 */
	void addToCart() {

		if (cartItem == null)
			return;
		int num = numberButton.getCount();

		if (num == 0) {
			Toast.makeText(context, "请选择商品数量", Toast.LENGTH_SHORT).show();
		} else {
			cartItem.setGoodsNum(num);
			DebugLog.log("saveToShoppintCat", cartItem.toString());
			ShoppingCart.instance.mergeIntoCart(cartItem.copy());
			catButton.refreshBadge();
		}
	}

	/**
	 * Checks the current entry's item id against FavoriteManager.
	 */
	private boolean isFavorite() {
		return FavoriteManager.findFavorite(currentEntry.getItemId()) != null;
	}

	/**
	 * Resets nowSeconds to wall-clock time because ticks stopped during the pause. It restarts the
	 * timer only while the view is shown and updates the favorite icon and flag.
	 */
	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		nowSeconds = updateNowSeconds();
		if (isShown()) {
			startTimer();
		}
		if (catButton != null) {
			catButton.refreshBadge();
		}

		if (isFavorite()) {
			favoriteIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.favorite_flyer_icon"));
		}

	}

	/**
	 * Clears pendingRefresh and resyncs the favorite icon and flag with FavoriteManager, as
	 * onResumeRefresh does.
	 */
	@Override
	public void onDismiss() {
		pendingRefresh = false;
		if (isFavorite()) {
			favoriteIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.favorite_success"));
			favorited = true;
		} else {
			favorited = false;
			favoriteIcon.setImageResource(ResourceIndex
					.lookupId("R.drawable.favorite_flyer_icon"));
		}
	}

	/**
	 * 计算时间差
	 * 
	 * @param timeDifference
	 *            时间差，是秒数
	 * @return 距离多长时间
	 */
	private String formatDuration(long timeDifference) {
		// For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, written with
		// two-digit padding on the hour, minute and second. A zero part is written as "0", and a
		// negative input such as -5 makes a part negative and returns the expired text.
		String day, hour, min, sec, result;
		int day_fen = (int) (timeDifference / secondsPerDay);
		day = day_fen + "";
		int hour_fen = (int) (timeDifference % secondsPerDay / secondsPerHour);
		hour = hour_fen + "";
		if (hour_fen < 10 && hour_fen > 0) {
			hour = "0" + hour_fen;
		}
		int min_fen = (int) (timeDifference % secondsPerHour / secondsPerMinute);
		min = min_fen + "";
		if (min_fen < 10 && min_fen > 0) {
			min = "0" + min_fen;
		}
		int sec_fen = (int) (timeDifference % secondsPerMinute);
		sec = sec_fen + "";
		if (sec_fen < 10 && sec_fen > 0) {
			sec = "0" + sec_fen;
		}
		if (day_fen >= 0 && hour_fen >= 0 && min_fen >= 0 && sec_fen >= 0) {
			result = day + "天" + hour + "时" + min + "分" + sec + "秒";
		} else {
			result = "已过期";
		}
		return result;
	}

	void updateCountdown() {
		// Only the text of the ColoredText is applied to timeText.
		ColoredText ct = buildCountdownText();
		timeText.setText(ct.getText());
	}

	/**
	 * Handles three cases: before or exactly at startTime it counts down to the start; after
	 * startTime and up to endTime it counts down to the end; after endTime it sets eventEnded and
	 * stops the timer. For example, with now=100, start=50 and end=103, the remaining 3 seconds
	 * are marked red because the gap is 5 or less.
	 */
	private ColoredText buildCountdownText() {
		ColoredText result = new ColoredText();
		result.setTextColor(Color.BLACK);
		String countdownText;
		if (nowSeconds > startTime) {
			if (nowSeconds > endTime) {
				eventEnded = true;
				stopTimer();
				countdownText = "活动已结束";
				result.setTextColor(Color.GRAY);
			} else {
				countdownText = getResources().getString(
						ResourceIndex.lookupId("R.string.event_shengxia"))
						+ formatDuration(endTime - nowSeconds);
				if (endTime - nowSeconds <= 5) {
					result.setTextColor(Color.RED);
				}
			}
		} else {
			countdownText = "离开始:" + formatDuration(startTime - nowSeconds);
			if (startTime - nowSeconds <= 5) {
				result.setTextColor(Color.RED);
			}
		}

		result.setText(countdownText);
		return result;
	}

	/**
	 * Cancels the scheduled task and clears timerRunning so that startTimer can schedule a new
	 * task.
	 */
	private void stopTimer() {
		if (timer != null) {
			TimerScheduler.cancelTask(timer, timerTask);
			timerRunning = false;
		}
	}

	/**
	 * Schedules nothing once the event has ended, while the view is hidden, or while a task is
	 * already scheduled. Otherwise a new scheduler and task run at once and then every 1000 ms.
	 */
	private void startTimer() {
		if (eventEnded) {
			return;
		}
		if (!isShown()) {
			return;
		}
		if (timerRunning) {
			return;
		}
		// ticks once per second
		timer = new TimerScheduler();
		timerTask = new RefreshTimerTask(this);
		timer.schedule(timerTask, 0, 1000);
		timerRunning = true;
	}

	/**
	 * Advances the local clock by one second per tick instead of reading the system time, then
	 * posts TWO for timerHandler to handle.
	 */
	void tickTimer() {
		nowSeconds++;

		Message msg = new Message();
		msg.what = TWO;
		timerHandler.sendMessage(msg);
	}

	/**
	 * Each time that is missing or not a number becomes 0; the logged strings keep the default "0"
	 * only if getEndTime or getStartTime throws.
	 */
	private void parseTimes() {

		String endTimeStr = "0";
		String startTimeStr = "0";

		try {
			endTimeStr = com.dalrator.sdk.engine.AppUtils.getEndTime(item);
			endTime = Long.parseLong(endTimeStr);
		} catch (Exception e) {
			endTime = 0;
		}

		try {
			startTimeStr = com.dalrator.sdk.engine.AppUtils.getStartTime(item);
			startTime = Long.parseLong(startTimeStr);
		} catch (Exception e) {
			startTime = 0;
		}

		DebugLog.log("ShopDetailTime", "start = " + startTimeStr);
		DebugLog.log("ShopDetailTime", "end = " + endTimeStr);
	}

	/**
	 * Sets the field and also returns it; both callers assign the result back to nowSeconds.
	 */
	private long updateNowSeconds() {
		DebugLog.log("活动时间", "timeResult:" + 0L);
		nowSeconds = System.currentTimeMillis() / 1000L;
		return nowSeconds;
	}

}
