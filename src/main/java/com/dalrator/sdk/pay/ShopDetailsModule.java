/*
 * Shows one shop item's detail page. bindEntry builds the button bar and detail views, creates a
 * DelayedCallback around DataLoadCallback, and calls loadItems, which picks the first child item
 * and triggers that callback so showDetails runs. showDetails parses the item's options JSON into
 * Goods variants, then either builds one choice grid per attribute or resolves the goods directly.
 * Every choice updates selectedValues, and refreshCurrentGoods stores the matching variant in
 * currentGoods and posts message 1 to ShopDetailsHandler to refresh price, stock and count. buyNow
 * and addToCart hand currentGoods to ShoppingCart, and onRelease tears everything down.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.ProgressWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailsModule extends SpotliveModule implements
		DismissListener {
	PayTextView titleLabel;
	PayTextView titleText2;
	PayTextView subtitleLabel;
	PayTextView subtitleText;
	PayTextView stockLabel;
	PayTextView stockText;
	PayTextView priceLabel;
	PayTextView priceText;
	PayTextView shopNumber;
	PayTextView spareText;
	PayTextView colorText;
	PayTextView sizeText;
	LinearLayout detailLayout;
	LinearLayout descLayout;
	ProgressWebView descWebView;
	Bitmap favoriteActiveIcon;
	Bitmap favoriteIcon;
	SpotliveImageView ratingImage;
	SpotliveImageView favoriteImage;
	ControlNumberButton numberButton;
	AyButton soonButton;
	AyButton saveToCartButton;
	ShoppingCatBtnFirst shoppingCatBtn;

	/**
	 * Both favorite bitmaps are decoded once here and passed to AppUtils.recycleBitmap in
	 * onRelease. attrValues and goodsList must exist before parseAttributes and buildAttrValues
	 * run, and only clearData sets them back to null.
	 */
	public ShopDetailsModule(Context context) {
		super(context);
		slideView = new SlideViewModule(context);
		attrValues = new HashMap();
		goodsList = new ArrayList();
		favoriteActiveIcon = BitmapFactory.decodeResource(getResources(),
				ResourceIndex.getId("R.drawable.favorite_shop_click"));
		favoriteIcon = BitmapFactory.decodeResource(getResources(),
				ResourceIndex.getId("R.drawable.favorite_shop_icon"));
	}

	/**
	 * Empties each collection and then nulls it. onRelease calls this last, so no attribute or
	 * goods method can run afterwards.
	 */
	private void clearData() {
		if (attrValues != null) {
			attrValues.clear();
			attrValues = null;
		}
		if (goodsList != null) {
			goodsList.clear();
			goodsList = null;
		}
		attrNames = null;
		if (adapters != null) {
			adapters.clear();
			adapters = null;
		}
		if (selectedPositions != null) {
			selectedPositions.clear();
			selectedPositions = null;
		}
		if (gridViews != null) {
			gridViews.clear();
			gridViews = null;
		}
		if (attrItemLists != null) {
			attrItemLists.clear();
			attrItemLists = null;
		}
		if (selectedValues != null) {
			selectedValues.clear();
			selectedValues = null;
		}
	}

	/**
	 * item is the first child item from loadItems, and it supplies options, title, prices and
	 * stock. shopItem is looked up separately for the current entry and is what the rating button
	 * passes to addItemToCart.
	 */
	Item item;
	Item shopItem;

	private String getOptionsString() {
		if (null == item)
			return null;
		return item.getOptions();
	}

	/**
	 * Expects options shaped as
	 * {"attributes":{"attr":[names]},"data":{serial:{name:value,...,"attrPrice":...,"attrOriginalPrice":...,"attrStock":...}}}.
	 * Each key under data becomes one Goods with that key as its serial. For example, attr
	 * ["color","size"] with data
	 * {"A1":{"color":"red","size":"M","attrPrice":"9.9","attrStock":"3"}} gives Goods A1 with
	 * attributes {color:red,size:M}, price 9.9, original price "" and stock 3. A JSONException
	 * stops the rest of the parse but keeps the goods already added, and goodsList is never
	 * emptied here, so each call appends.
	 */
	private void parseAttributes() {
		String optionsStr = getOptionsString();
		try {
			JSONObject jsonAttr = new JSONObject(optionsStr);
			JSONObject jsonAttrs = jsonAttr.getJSONObject("attributes");
			JSONArray attrs = jsonAttrs.getJSONArray("attr");
			int attrsSize = attrs.length();
			// attrNames is replaced before data is read, so it can be set even when a later
			// variant fails to parse.
			attrNames = new String[attrsSize];
			for (int i = 0; i < attrsSize; i++) {
				attrNames[i] = attrs.optString(i);
			}
			JSONObject jsonData = jsonAttr.getJSONObject("data");
			Iterator iter = jsonData.keys();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				JSONObject object = jsonData.getJSONObject(key);
				Goods goods = new Goods();
				goods.setRate(item.getOption4());
				goods.setSku(item.getOption8());
				goods.setGoodsName(item.getTitle());
				goods.setGoodsSerialnumber(key);
				goods.setGoodsImageId("" + item.getItemId());
				goods.setModifyTime(item.getTime());
				goods.setHasImage(item.getImage());
				goods.setGoodsPostage(AppUtils.getDeliveryPrice(item));
				goods.setStartTime(AppUtils.getStartTime(item));
				goods.setEndTime(AppUtils.getEndTime(item));
				goods.setParentId(item.getParentId());
				int attrsLength = attrNames.length;
				JSONObject tempObject = new JSONObject();
				for (int j = 0; j < attrsLength; j++) {
					String attrName = attrNames[j];
					// A variant missing any listed attribute throws here, which ends the whole
					// parse.
					tempObject.put(attrName, object.getString(attrName));
				}
				goods.setAttrJsonStr(tempObject);
				goods.setGoodsPrice(object.getString("attrPrice"));
				// The original price is optional, and a missing one is stored as an empty string.
				String originalPrice = "";
				try {
					originalPrice = object.getString("attrOriginalPrice");
				} catch (Exception e) {
				}
				goods.setOriginalPrice(originalPrice);
				// Missing or non-numeric stock is stored as 0.
				int invertory = 0;
				try {
					invertory = Integer.parseInt(object.getString("attrStock"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				goods.setGoodsInventory(invertory);
				goodsList.add(goods);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	Map attrValues;
	List goodsList;

	// Collects the distinct values of every attribute over all goods
	private void buildAttrValues() {
		String attrName;
		int attrsLength = attrNames.length;
		for (int i = 0; i < attrsLength; i++) {
			attrName = attrNames[i];
			List values = new ArrayList();
			String value;
			String valueOld = "null";
			int goodsLength = goodsList.size();
			for (int j = 0; j < goodsLength; j++) {
				try {
					value = ((Goods) goodsList.get(j)).getAttrJsonStr()
							.getString(attrName);
					if (value.equals(valueOld) || values.contains(value))
						continue;
					values.add(value);
					valueOld = value;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			attrValues.put(attrName, values);
		}
	}

	/**
	 * Maps each attribute name to the chosen value text. initAttrGridViews fills it with each
	 * attribute's first value, and AttrClickListener updates it.
	 */
	Map selectedValues;
	String[] attrNames;

	// Without attribute variants the item itself becomes the goods;
	// otherwise the goods whose attributes match the current selection
	@SuppressWarnings("unchecked")
	private Goods findMatchingGoods() {
		int goodsLength = goodsList.size();
		boolean find;
		if (0 == goodsLength) {
			Goods goods = new Goods();
			goods.setRate(item.getOption4());
			goods.setSku(item.getOption8());
			goods.setGoodsName(item.getTitle());
			goods.setGoodsSerialnumber(item.getItemId() + "");
			goods.setGoodsImageId(item.getItemId() + "");
			goods.setModifyTime(item.getTime());
			goods.setHasImage(item.getImage());
			goods.setOriginalPrice(item.getOption6());
			goods.setGoodsPostage(AppUtils.getDeliveryPrice(item));
			goods.setStartTime(AppUtils.getStartTime(item));
			goods.setEndTime(AppUtils.getEndTime(item));
			goods.setParentId(item.getParentId());
			goods.setAttrJsonStr(new JSONObject());
			goods.setGoodsPrice(item.getOption9());
			int invertory = 0;
			try {
				invertory = Integer.parseInt(item.getOption7());
			} catch (Exception e) {
				e.printStackTrace();
			}
			goods.setGoodsInventory(invertory);
			return goods;
		}
		JSONObject jsonObj = new JSONObject();
		DebugLog.log("getGoodsWithAttr", "attrsChoose--->"
				+ selectedValues.toString());
		Iterator it = selectedValues.keySet().iterator();
		List names = new ArrayList();
		while (it.hasNext()) {
			String key = (String) it.next();
			names.add(key);
			try {
				jsonObj.put(key, selectedValues.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int namesSize = names.size();
		for (int i = 0; i < goodsLength; i++) {
			DebugLog.log("getGoodsWithAttr",
					"allGoods--->"
							+ ((Goods) goodsList.get(i)).getAttrJsonStr()
									.toString().trim());
			DebugLog.log("getGoodsWithAttr",
					"object--->" + jsonObj.toString().trim());
			find = true;
			for (int j = 0; j < namesSize; j++) {
				try {
					if (!((Goods) goodsList.get(i)).getAttrJsonStr()
							.getString((String) names.get(j))
							.equals(jsonObj.getString((String) names.get(j)))) {
						find = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (find) {
				return (Goods) goodsList.get(i);
			}
		}
		return null;
	}

	Goods currentGoods;

	/**
	 * The widgets are updated through the handler message, not here, so they change on the
	 * handler's looper.
	 */
	private void refreshCurrentGoods() {
		currentGoods = findMatchingGoods();
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	Handler handler = new ShopDetailsHandler(this);

	/**
	 * There is one listener per attribute grid. It unchecks the old row, checks the tapped one,
	 * and looks up the goods again only when the value text actually changed.
	 */
	private class AttrClickListener implements AdapterView.OnItemClickListener {

		String attrName;

		public AttrClickListener(String attrName) {
			this.attrName = attrName;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int selPosition = (Integer) selectedPositions.get(attrName);
			SimpleAdapter adapter = (SimpleAdapter) adapters.get(attrName);
			// selectedPositions starts at 0 for every attribute, so the first tap on another row
			// unchecks row 0. Tapping the checked row re-checks it without a refresh.
			if (selPosition != position && selPosition >= 0)
				setRadioChecked(adapter, selPosition, false);
			selectedPositions.put(attrName, position);
			setRadioChecked(adapter, position, true);
			HashMap map = (HashMap) adapter.getItem(position);
			String radioStr = (String) map.get("radioText");
			if (!radioStr.equals(selectedValues.get(attrName))) {
				selectedValues.put(attrName, radioStr);
				refreshCurrentGoods();
			}
		}

	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		loadItems();
	}

	DelayedCallback dataLoader;

	@Override
	public void bindEntry(EngineEvent slideEntry) {
		super.bindEntry(slideEntry);
		prepareLayout();
		initViews();

		dataLoader = new DelayedCallback(new DataLoadCallback(this));

		loadItems();
	}

	/**
	 * With no child items, it hides hasSlideLayout and bottomLayout and leaves item as it was.
	 * Otherwise only the first item is used.
	 */
	private void loadItems() {
		List items = AppUtils.getChildItems(currentEntry.getItemId(), "27", 0);
		DebugLog.log("ShopDetailsModule", "items size-->" + items.size());
		if (0 == items.size()) {
			hasSlideLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			hasSlideLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			item = (Item) items.get(0);
			shopItem = AppUtils.findItem(currentEntry.getItemId(),
					currentEntry.getParentId());
			dataLoader.triggerCallback();
		}
	}

	/**
	 * The attribute grids are built only once, guarded by attrsInitialized. A later call for an
	 * item with attributes re-parses the goods but does not call refreshCurrentGoods. The
	 * description web view is hidden when the URL is null or empty.
	 */
	final void showDetails() {
		showFavoriteButton();
		parseAttributes();
		titleText2.setText(item.getTitle());
		subtitleText.setText(item.getSubtitle());
		String descUrl = item.getDesc_url();
		if (null == descUrl || "".equals(descUrl)) {
			descWebView.setVisibility(View.GONE);
		} else {
			descWebView.setVisibility(View.VISIBLE);
			int width = SpotliveTabBarRootActivity.getScreenWidth();
			String descStr = Item.getShowDescFromItem(item, context, width);
			AppUtils.loadHtmlData(descWebView, descStr);
		}
		if (null != attrNames && attrNames.length > 0) {
			if (!attrsInitialized) {
				initAttrGridViews();
			}
		} else {
			refreshCurrentGoods();
		}
	}

	/**
	 * padBot is 20 scaled by AppUtils.scaleByScreen, and it is used both as the bar's bottom
	 * padding and by LayoutPaddingListener. The cart button goes to CartClickListener, the rating
	 * image to CommentClickListener, the favorite image to ShareClickListener, soonButton to
	 * SubmitClickListener and saveToCartButton to CloseClickListener.
	 */
	private void initButtons() {
		bottomLayout.setVisibility(View.VISIBLE);
		btnLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.getId("R.layout.shop_details_btn"), null);
		int padBot = (int) (AppUtils.scaleByScreen(20f, 0f, 0f));
		btnLayout.setPadding(0, 0, 0, padBot);
		bottomLayout.addView(btnLayout);
		shoppingCatBtn = (ShoppingCatBtnFirst) btnLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_shoppingCat_btn"));
		shoppingCatBtn.setOnClickListener(new CartClickListener(this));

		ratingImage = (SpotliveImageView) btnLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_shoppingCat_rating"));
		ratingImage.setImageResource(ResourceIndex.getId("R.drawable.comment_shop_icon"));
		ratingImage.setOnClickListener(new CommentClickListener(this));
		favoriteImage = (SpotliveImageView) btnLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_shoppingCat_favorite"));
		favoriteImage.setImageResource(ResourceIndex.getId("R.drawable.shop_sharing_icon"));
		favoriteImage.setOnClickListener(new ShareClickListener(this));

		soonButton = (AyButton) btnLayout.findViewById(ResourceIndex
				.getId("R.id.pay_details_shop_soon"));
		soonButton.setEnabled(true);
		saveToCartButton = (AyButton) btnLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_save_to_shoppingcart"));
		saveToCartButton.setEnabled(true);

		soonButton.setLabel("");
		saveToCartButton.setLabel("");
		ViewTreeObserver vto = soonButton.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LayoutPaddingListener(this, padBot));
		soonButton.setOnClickListener(new SubmitClickListener(this));
		saveToCartButton.setOnClickListener(new CloseClickListener(this));
	}

	LinearLayout btnLayout;

	/**
	 * initButtons runs first, so bottomLayout holds the button bar before the detail views are
	 * inflated. The description web view is built on the application context.
	 */
	private void initViews() {
		initButtons();
		detailLayout = (LinearLayout) View.inflate(context,
				ResourceIndex.getId("R.layout.shop_details"), null);
		titleLabel = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_title"));
		titleText2 = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_title_context"));
		subtitleLabel = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_subtitle"));
		subtitleText = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_subtitle_context"));
		subtitleText.setTextColor(Color.GRAY);
		stockLabel = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_kucun"));
		stockText = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_kucun_context"));
		priceLabel = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_price"));
		priceText = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_price_context"));
		shopNumber = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_shop_number"));
		descLayout = (LinearLayout) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_desc_context"));
		descWebView = new ProgressWebView(context.getApplicationContext(), null);
		descLayout.addView(descWebView);
		AppUtils.configureWebView(descWebView, context, false);

		colorText = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_shop_color"));
		sizeText = (PayTextView) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_shop_size"));

		subtitleLabel.setTextColor(Color.BLACK);
		titleText2.setTextColor(Color.BLACK);
		stockText.setTextColor(Color.BLACK);
		priceText.setTextColor(Color.BLACK);
		numberButton = (ControlNumberButton) detailLayout
				.findViewById(ResourceIndex.getId("R.id.pay_details_control_num"));
		// The number button gets one sixth of the screen height as bottom padding; for example, a
		// 1920-pixel screen gives 320.
		int scrH = SpotliveTabBarRootActivity.getScreenHeight();
		int pad = scrH / 6;
		numberButton.setPadding(0, 0, 0, pad);
	}

	/**
	 * qrCodeButton carries the favorite toggle (BuyClickListener), and every showDetails call
	 * installs a new listener. onResumeRefresh and onDismiss choose its icon.
	 */
	private void showFavoriteButton() {
		qrCodeButton.setVisibility(View.VISIBLE);
		qrCodeButton.setEnabled(true);
		qrCodeButton.setClickable(true);
		qrCodeButton.setOnClickListener(new BuyClickListener(this));
	}

	/**
	 * A null item is ignored; otherwise the item's id and parent id go to loadData with a fixed
	 * code.
	 */
	void addItemToCart(Item item) {
		if (null == item) {
			return;
		}
		loadData(item.getItemId(), item.getParentId(), "100000019", "", null);
	}

	Map gridViews;
	Map adapters;
	Map selectedPositions;
	Map attrItemLists;

	/**
	 * attrsInitialized is set first, so showDetails never builds the grids twice. Each attribute
	 * gets an inflated row, a label from ShoppingCart.attrNames (falling back to the raw name) and
	 * a start position of 0. An attribute with no values gets no adapter, listener or
	 * selectedValues entry, so it does not constrain findMatchingGoods. For all others the first
	 * value is preselected and checked, and the goods are resolved once at the end.
	 */
	private void initAttrGridViews() {

		attrsInitialized = true;

		adapters = new HashMap();
		selectedPositions = new HashMap();
		gridViews = new HashMap();
		attrItemLists = new HashMap();
		selectedValues = new HashMap();

		buildAttrValues();
		LinearLayout allAttrLayout = (LinearLayout) findChildView(detailLayout,
				ResourceIndex.getId("R.id.pay_details_attr_layout"));
		LinearLayout attrLayout;
		int attrsLength = attrNames.length;
		DebugLog.log("initGridView", "size = " + attrsLength);

		for (int i = 0; i < attrsLength; i++) {
			DebugLog.log("initGridView", attrNames[i]);
			attrLayout = (LinearLayout) View.inflate(context,
					ResourceIndex.getId("R.layout.shop_detail_attr"), null);
			allAttrLayout.addView(attrLayout, fullParams);
			GridView gridView = (GridView) findChildView(attrLayout,
					ResourceIndex.getId("R.id.pay_details_choose_attr_gridview"));
			TextView attrText = (TextView) findChildView(attrLayout,
					ResourceIndex.getId("R.id.pay_details_shop_attr"));
			attrText.setText(ShoppingCart.attrNames.get(attrNames[i]) == null ? attrNames[i]
					: (String) ShoppingCart.attrNames.get(attrNames[i]));
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridViews.put(attrNames[i], gridView);
			selectedPositions.put(attrNames[i], 0);
			List values = (List) attrValues.get(attrNames[i]);
			int valueSize = values.size();
			if (0 == valueSize)
				continue;
			List itemList = new ArrayList();
			for (int j = 0; j < valueSize; j++) {
				HashMap map = new HashMap();
				map.put("radioIcon", ResourceIndex.getId("R.drawable.check_selector_after"));
				map.put("radioText", values.get(j));
				itemList.add(map);
			}
			attrItemLists.put(attrNames[i], itemList);
			SimpleAdapter adapter = new SimpleAdapter(context, itemList,
					ResourceIndex.getId("R.layout.shopdetails_grid_item"),
					new String[] { "radioIcon", "radioText" }, new int[] {
							ResourceIndex.getId("R.id.item_RadioImg"),
							ResourceIndex.getId("R.id.item_RadioText") });
			// The first value is shown as checked to match its preselection in selectedValues and
			// its position 0 in selectedPositions.
			setRadioChecked(adapter, 0, true);
			DebugLog.log("initGridView", ((String) values.get(0)).toString());
			selectedValues.put(attrNames[i],
					((String) values.get(0)).toString());
			adapters.put(attrNames[i], adapter);
			if (null != gridView) {
				gridView.setAdapter(adapter);
				gridView.requestFocus();
				gridView.setOnItemClickListener(new AttrClickListener(
						attrNames[i]));
			}
		}
		refreshCurrentGoods();
	}

	/**
	 * SimpleAdapter.getItem returns the row's own data map, so changing radioIcon in it and
	 * calling notifyDataSetChanged redraws that row with the checked or unchecked drawable.
	 */
	private void setRadioChecked(SimpleAdapter adapter, int position,
			boolean checked) {
		HashMap map = (HashMap) adapter.getItem(position);
		if (checked) {
			map.put("radioIcon", ResourceIndex.getId("R.drawable.check_selector_before"));
		} else {
			map.put("radioIcon", ResourceIndex.getId("R.drawable.check_selector_after"));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * It does nothing without currentGoods. A count of 0 only shows a toast. Otherwise it sets the
	 * quantity, selects this goods alone in ShoppingCart.instance, and calls loadData with a fixed
	 * code.
	 */
	final void buyNow() {
		if (currentGoods != null) {
			int count = numberButton.getCount();
			if (0 == count) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			} else {
				currentGoods.setGoodsNum(count);
				ShoppingCart cart = ShoppingCart.instance;
				cart.selectSingle(currentGoods);
				loadData(null, null, "100000036", "", null);
			}
		}
	}

	/**
	 * It uses the same count rules as buyNow, but passes currentGoods.copy() to mergeIntoCart
	 * instead of currentGoods, and then refreshes the cart button's badge.
	 */
	final void addToCart() {
		if (currentGoods != null) {
			int count = numberButton.getCount();
			if (0 == count) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			} else {
				currentGoods.setGoodsNum(count);
				DebugLog.log("saveToShoppintCat", currentGoods.toString());
				ShoppingCart cart = ShoppingCart.instance;
				cart.mergeIntoCart(currentGoods.copy());
				shoppingCatBtn.refreshBadge();
			}
		}
	}

	boolean attrsInitialized = false;
	/**
	 * hasFavorite mirrors whether FavoriteManager finds a favorite for the current item.
	 * BuyClickListener reads it to choose between cancel and add.
	 */
	boolean hasFavorite = false;
	/**
	 * BuyClickListener sets buying, which ignores further favorite taps until onDismiss clears it.
	 */
	boolean buying = false;

	/**
	 * The handler and delayed loader are detached before the views are queued in viewList and the
	 * bitmaps, web view and collections are released. clearData runs last because the steps before
	 * it no longer need the collections.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		if (handler != null) {
			handler.removeCallbacks(null);
			handler = null;
		}
		if (dataLoader != null) {
			dataLoader.cancel();
			dataLoader = null;
		}
		viewList.add(titleLabel);
		viewList.add(titleText2);
		viewList.add(subtitleLabel);
		viewList.add(subtitleText);
		viewList.add(stockLabel);
		viewList.add(stockText);
		viewList.add(priceLabel);
		viewList.add(priceText);
		viewList.add(shopNumber);
		viewList.add(spareText);
		viewList.add(colorText);
		viewList.add(sizeText);
		viewList.add(detailLayout);
		viewList.add(ratingImage);
		viewList.add(favoriteImage);
		viewList.add(numberButton);
		viewList.add(soonButton);
		viewList.add(saveToCartButton);
		viewList.add(shoppingCatBtn);
		viewList.add(btnLayout);
		viewList.add(descLayout);
		viewList.add(sizeText);
		AppUtils.recycleBitmap(favoriteActiveIcon);
		AppUtils.recycleBitmap(favoriteIcon);
		if (item != null) {
			item = null;
		}
		if (handler != null) {
			handler = null;
		}
		AppUtils.clearWebCache(context);
		if (descWebView != null) {
			AppUtils.destroyWebView(descWebView, descLayout);
		}
		clearData();
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (descWebView != null) {
			descWebView.onResume();
		}
		if (shoppingCatBtn != null) {
			shoppingCatBtn.refreshBadge();
		}
		if (hasCachedUser()) {
			qrCodeButton.setImageBitmap(favoriteActiveIcon);
			hasFavorite = true;
		} else {
			hasFavorite = false;
			qrCodeButton.setImageBitmap(favoriteIcon);
		}
	}

	/**
	 * Returns true only when FavoriteManager.findFavorite returns a favorite for the current
	 * entry's item id.
	 */
	private boolean hasCachedUser() {
		return FavoriteManager.findFavorite(currentEntry.getItemId()) != null;
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

	@Override
	public void onPauseSuspend() {
		super.onPauseSuspend();
		if (descWebView != null) {
			descWebView.onPause();
		}
	}

	@Override
	public void onDismiss() {
		buying = false;
		if (hasCachedUser()) {
			qrCodeButton.setImageBitmap(favoriteActiveIcon);
			hasFavorite = true;
		} else {
			hasFavorite = false;
			qrCodeButton.setImageBitmap(favoriteIcon);
		}
	}
}
