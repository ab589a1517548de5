/*
 * Shows one business: a header with name, hours, open state, address, phone and intro, then a list
 * whose rows are categories, each with its own nested product list and pay buttons. bindEntry
 * builds the list and header views, starts a SettingsTask for the static businessId and creates a
 * DelayedCallback. LoadCallback stores the parsed Merchant in business and triggers that callback,
 * whose RefreshCallback runs bindHeader to fill the header and attach the category adapter. The
 * click listener classes hold this module and call its startNavigation, openLoginPage and shop.
 */
package com.dalrator.sdk.ui.module.business2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.handler.GeoPoint;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchants.Address;
import com.dalrator.sdk.tools.merchants.Category;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.tools.merchants.Merchant;
import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.map.navigation.NaviLauncher;
import com.dalrator.sdk.ui.module.business.BusinessFragment;
import com.dalrator.sdk.ui.module.business.ShopDetailSimpleModule;
import com.dalrator.sdk.ui.module.task.SettingsTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.NaviPara;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailsModule extends SpotliveModule {
	/**
	 * Text sizes derive from the list page size: with listPageSize 18, large text is 15 and small
	 * text is 13.
	 */
	private int largeTextSize = AppSettings.listPageSize - 3;
	private int smallTextSize = largeTextSize - 2;

	/**
	 * Created by loadLocation and triggered by LoadCallback once the business is parsed;
	 * LoadCallback dereferences it, so it must be assigned before the load task reports success.
	 */
	DelayedCallback dataLoader;
	int iconSize;
	LinearLayout.LayoutParams iconParams;
	/**
	 * First address of the loaded business, set in bindHeader; PhoneClickListener reads its
	 * contactTelephone, and it stays null until a business with at least one address is bound.
	 */
	Address shop = null;
	/**
	 * Static, so it is shared by every instance and must be set before bindEntry, which passes it
	 * to the load task.
	 */
	public static String businessId;

	LinearLayout headerView;
	SpotliveImageView iconView;
	TextView nameView, ratingTitleView, ratingValueView, ratingCountView,
			stateView, timeView, certificationView, addressView,
			navigationView, phoneView, introView;

	/**
	 * Null until LoadCallback succeeds; bindHeader, CategoryAdapter and startNavigation read it.
	 */
	Merchant business;

	ListView listView3;
	SettingsTask loadTask;

	public BusinessDetailsModule(Context context) {
		super(context);
		listView3 = new ListView(context);

		// Both sizes scale with screen width: on a 1080-pixel-wide screen the phone and intro
		// drawables are 90 pixels square and the header icon is 180 pixels square.
		iconSize = (int) (SpotliveTabBarRootActivity.getScreenWidth() / 12);
		iconParams = new LinearLayout.LayoutParams(
				SpotliveTabBarRootActivity.getScreenWidth() / 6,
				SpotliveTabBarRootActivity.getScreenWidth() / 6);
	}

	private void loadBusiness() {
		loadTask = new SettingsTask(context, businessId, 4,
				null, -1);
		loadTask.setListener(new LoadCallback(this));
		loadTask.execute(new String[0]);
	}

	@Override
	public void bindEntry(EngineEvent ee) {
		this.currentEntry = ee;
		this.currentItemInfo = AppUtils.findItem(ee.getItemId(), ee.getParentItemId());
		setupListView();

		loadBusiness();

		// The views must exist before the load starts because bindHeader writes into them, and
		// loadLocation runs after the task starts, so this order holds only while the task's
		// success callback arrives after dataLoader is assigned.
		loadLocation();
	}

	// fills the header once the business data has arrived
	private void loadLocation() {
		// Wraps RefreshCallback so bindHeader runs when LoadCallback calls triggerCallback after
		// setting business.
		dataLoader = new DelayedCallback(
				(DelayedCallback.ActionCallback) new RefreshCallback(this));
	}

	/**
	 * Runs through RefreshCallback once business is set; fills the header from the first address,
	 * or from BusinessFragment.businessHours when there is none, and from the first image, then
	 * attaches a fresh CategoryAdapter.
	 */
	final void bindHeader() {
		nameView.setText(business.getName());

		List<Address> shops = business.getAddresses();
		// Only the first address is used; a null or empty list leaves shop as it was.
		if (shops != null && shops.size() > 0) {
			shop = shops.get(0);
		}

		if (shop != null) {
			addressView.setText(shop.streetAddress == null ? "暂无"
					: shop.streetAddress);
			// getBusinessStatus takes the opening and closing times in that order, the same pair
			// the time text shows.
			String[] hs = new String[2];
			hs[0] = shop.openingDate;
			hs[1] = shop.closingDate;
			timeView.setText("营业时间:" + shop.openingDate + "-"
					+ shop.closingDate);
			stateView.setText(BusinessFragment.getBusinessStatus(hs));
		} else {
			timeView.setText("营业时间:" + BusinessFragment.businessHours[0] + "-"
					+ BusinessFragment.businessHours[1]);
			stateView.setText(BusinessFragment
					.getBusinessStatus(BusinessFragment.businessHours));
		}

		List<ImageInfo> images = business.getImages();
		ImageInfo image = null;
		// getImages must return a non-null list here; with an empty list the placeholder resource
		// is shown.
		if (images.size() > 0) {
			image = images.get(0);
		}
		if (image != null) {
			ImageRequest iRequest = AppUtils.createRequestParams(image.imageId + "", "0",
					AppSettings.screenSizeKey, "pimgthumb", "0_0");
			String imageUrl = AppUtils.buildImageUrlForLayout(image, iRequest);
			iconView.loadImage("true", imageUrl, iRequest, null,
					Integer.valueOf(AppSettings.placeholderRes));
		} else {
			iconView.setImageResource(AppSettings.placeholderRes);
		}

		// A new adapter is needed per bind because CategoryAdapter reads the category list only in
		// its constructor.
		categoryAdapter = new CategoryAdapter();
		listView3.setAdapter(categoryAdapter);
	}

	/**
	 * Adapter for the outer list: each row is a nested AyListView whose header shows the category
	 * icon and name and whose own ItemAdapter lists that category's products.
	 */
	class CategoryAdapter extends BaseAdapter {
		List<Category> categories;
		LinearLayout.LayoutParams iconParams;

		public CategoryAdapter() {
			iconParams = new LinearLayout.LayoutParams(
					SpotliveTabBarRootActivity.getScreenWidth() / 15,
					SpotliveTabBarRootActivity.getScreenWidth() / 15);
			categories = new ArrayList<Category>();
			// getCategories must not return null, since getCount calls size on the stored list.
			if (business != null) {
				categories = business.getCategories();
			}
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryHolder categoryHolder;
			// A new row builds the nested list, its header and its ItemAdapter once and stores
			// them in a CategoryHolder tag; recycled rows reuse them and only rebind data below.
			if (convertView == null) {
				categoryHolder = new CategoryHolder();
				categoryHolder.listView = new AyListView(context);
				categoryHolder.headView = (LinearLayout) View.inflate(context,
						ResourceIndex
								.lookupId("R.layout.business_details_item_head"),
						null);
				categoryHolder.headView.setBackgroundColor(Color.WHITE);
				// The head layout is added as a header before any adapter is set on the nested
				// list, which older ListView versions require.
				categoryHolder.listView.addHeaderView(categoryHolder.headView);

				categoryHolder.iconView = (SpotliveImageView) categoryHolder.headView
						.findViewById(ResourceIndex
								.lookupId("R.id.business_details_item_head_icon"));
				categoryHolder.iconView.setLayoutParams(iconParams);

				categoryHolder.titleView = (TextView) categoryHolder.headView
						.findViewById(ResourceIndex
								.lookupId("R.id.business_details_item_head_title"));
				categoryHolder.titleView.setSingleLine();
				categoryHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
				categoryHolder.titleView.setTextSize(BusinessDetailsModule.this.largeTextSize);

				categoryHolder.itemAdapter = new ItemAdapter();

				convertView = categoryHolder.listView;
				convertView.setTag(categoryHolder);
			} else {
				categoryHolder = (CategoryHolder) convertView.getTag();
			}

			Category category = categories.get(position);
			categoryHolder.titleView.setText(category.getName());

			ImageInfo image = null;
			if (category.getImages().size() > 0) {
				image = category.getImages().get(0);
			}
			if (image != null) {
				categoryHolder.imageTask = AppUtils.createRequestParams(image.imageId,
						"0", AppSettings.screenSizeKey, "pimgthumb", "0_0");
				String imageUrl = AppUtils.buildImageUrlForLayout(image,
						categoryHolder.imageTask);
				categoryHolder.iconView.loadImage("true", imageUrl,
						categoryHolder.imageTask, null,
						Integer.valueOf(AppSettings.placeholderRes));
			} else {
				categoryHolder.iconView
						.setImageResource(AppSettings.placeholderRes);
			}

			// A null product list becomes empty, so the nested list shows only its header.
			List<Product> items = category.getProducts();
			if (items == null) {
				items = new ArrayList<Product>();
			}
			categoryHolder.itemAdapter.setItems(items);

			// Setting the adapter again after setItems makes the nested list re-read the new
			// products, since setItems does not notify.
			categoryHolder.listView.setAdapter(categoryHolder.itemAdapter);

			return convertView;
		}

	}

	/**
	 * Adapter for one category's products; items is replaced by setItems whenever its category row
	 * is bound.
	 */
	class ItemAdapter extends BaseAdapter {
		List<Product> items = new ArrayList<Product>();

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			ItemHolder itemHolder;
			// First use of a row inflates the product layout and applies sizes, colours and button
			// styling once; recycled rows only get new text and a new click listener.
			if (view == null) {
				itemHolder = new ItemHolder();
				view = View.inflate(context, ResourceIndex
						.lookupId("R.layout.business_item_list_item"), null);
				itemHolder.titleView = (TextView) view
						.findViewById(ResourceIndex
								.lookupId("R.id.business_item_list_item_title"));
				itemHolder.subtitleView = (TextView) view
						.findViewById(ResourceIndex
								.lookupId("R.id.business_item_list_item_subtitle"));
				itemHolder.priceView = (TextView) view
						.findViewById(ResourceIndex
								.lookupId("R.id.business_item_list_item_price"));
				itemHolder.oldPriceView = (TextView) view
						.findViewById(ResourceIndex
								.lookupId("R.id.business_item_list_item_price_old"));
				// setFlags replaces all paint flags, so anti-aliasing is added explicitly next to
				// the strike-through.
				itemHolder.oldPriceView.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				itemHolder.payButton = (AyButton) view
						.findViewById(ResourceIndex
								.lookupId("R.id.business_item_list_item_pay"));

				itemHolder.titleView.setTextSize(BusinessDetailsModule.this.largeTextSize);
				itemHolder.subtitleView.setTextSize(BusinessDetailsModule.this.smallTextSize);
				itemHolder.priceView.setTextSize(BusinessDetailsModule.this.largeTextSize);
				itemHolder.oldPriceView.setTextSize(BusinessDetailsModule.this.smallTextSize);
				itemHolder.priceView.setTextColor(ThemeColors.colorOrange);
				itemHolder.subtitleView.setTextColor(AppSettings.textColorGray);
				itemHolder.oldPriceView.setTextColor(AppSettings.textColorGray);

				view.setBackgroundColor(Color.WHITE);
				itemHolder.payButton.setButtonText("支付");
				itemHolder.payButton.setStateStyle(ResourceIndex
						.lookupId("R.drawable.upload_info_unselect"),
						ResourceIndex
								.lookupId("R.drawable.upload_info_select"),
						Color.WHITE, ThemeColors.colorOrange);

				view.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) view.getTag();
			}

			final Product product = items.get(position);
			itemHolder.titleView.setText(product.getTitle());
			itemHolder.subtitleView.setText(product.getSubtitle());

			String strPrice = "暂无";
			// Any exception while reading the pricing chain, such as a missing pricing or current
			// price, keeps the placeholder text.
			try {
				strPrice = "¥ " + product.getPricing().getCurrentPrice().price;
			} catch (Exception e) {
			}
			itemHolder.priceView.setText(strPrice);
			// A new listener is set on each bind so a recycled row's button acts on the product
			// now shown, not the one it was created for.
			itemHolder.payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Goods cartItem = ShopDetailSimpleModule.buildCartItem(
							product, null);
					submitService(cartItem);
				}
			});

			return view;
		}

		public void setItems(List<Product> items) {
			this.items = items;
		}
	}

	/**
	 * Navigates from the device location to the first business address. It needs business loaded
	 * and own coordinates as numeric strings, since Double.parseDouble throws on null or malformed
	 * text; nothing happens without an address or with a null address coordinate.
	 */
	void startNavigation() {
		GeoPoint ownLocation = EngineCore.instance.getPushHandler();
		double ownLongitude = Double.parseDouble(ownLocation.getLongitude());
		double ownLatitude = Double.parseDouble(ownLocation.getLatitude());

		List<Address> addresses = business.getAddresses();
		if (addresses.size() != 0) {
			Address address = addresses.get(0);
			String addLongitude = address.longitude;
			String addLatitude = address.latitude;
			if (addLongitude != null && addLatitude != null) {
				double longit = Double.parseDouble(addLongitude);
				double lati = Double.parseDouble(addLatitude);
				LatLng start = new LatLng(ownLatitude, ownLongitude);
				LatLng end = new LatLng(lati, longit);

				NaviPara para = new NaviPara();
				para.startPoint = start;
				para.startName = "从这里开始";
				para.endPoint = end;
				para.endName = "到这里结束";
				NaviLauncher.startNavi(para, context);
			}
		}
	}

	static class ItemHolder {
		TextView titleView;
		TextView subtitleView;
		TextView priceView;
		TextView oldPriceView;
		AyButton payButton;
	}

	/**
	 * Views and adapter of one category row, kept as the nested list's tag; imageTask holds the
	 * last icon request.
	 */
	static class CategoryHolder {
		SpotliveImageView iconView;
		TextView titleView;
		LinearLayout headView;
		AyListView listView;

		ImageRequest imageTask;

		ItemAdapter itemAdapter;
	}

	CategoryAdapter categoryAdapter;

	private void setupListView() {
		listContainer.addView(listView3, fullParams);
		// The scaled 16 value becomes the divider height; the gray divider has alpha 25 out of
		// 255, about 10 percent opacity.
		int padding = (int) AppUtils.scaleByScreen(16.0f, 0.0f, 0.0f);
		Drawable d = new ColorDrawable(Color.GRAY);
		d.setAlpha(25);
		listView3.setDivider(d);
		listView3.setDividerHeight(padding);

		listView3.setSelector(new ColorDrawable(Color.TRANSPARENT));

		bindHeaderViews();
		// Added before bindHeader sets the adapter, as older ListView versions require.
		listView3.addHeaderView(headerView);
	}

	private void bindHeaderViews() {
		// Inflates the header layout and looks up its views by ResourceIndex names; bindHeader and
		// the listeners depend on these fields.
		headerView = (LinearLayout) View.inflate(
				context,
				ResourceIndex
						.lookupId("R.layout.business_details_head"), null);
		iconView = (SpotliveImageView)findChildView(headerView,
				ResourceIndex
				.lookupId("R.id.business_details_head_icon"));

		nameView = (TextView)findChildView(headerView,ResourceIndex
				.lookupId("R.id.business_details_head_name"));

		ratingTitleView = (TextView)findChildView(headerView,ResourceIndex
				.lookupId("R.id.business_details_head_rating_title"));

		ratingValueView = (TextView)findChildView(headerView,
				ResourceIndex
				.lookupId("R.id.business_details_head_rating_value"));

		ratingCountView = (TextView)findChildView(headerView,
				ResourceIndex
				.lookupId("R.id.business_details_head_rating_customer"));

		stateView = (TextView)findChildView(headerView,ResourceIndex
				.lookupId("R.id.business_details_head_state"));

		timeView = (TextView)findChildView(headerView,ResourceIndex
				.lookupId("R.id.business_details_head_time"));

		certificationView = (TextView)findChildView(headerView,
				ResourceIndex
				.lookupId("R.id.business_details_head_certification"));

		addressView = (TextView)findChildView(headerView,ResourceIndex
				.lookupId("R.id.business_details_head_address"));


		navigationView = (TextView)findChildView(headerView,
				ResourceIndex
				.lookupId("R.id.business_details_head_navigation"));

		phoneView = (TextView)findChildView(headerView, ResourceIndex
				.lookupId("R.id.business_details_head_phone"));
		Drawable d = getResources().getDrawable(
				ResourceIndex
				.lookupId("R.drawable.phone_marchants"));
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to iconSize
		// square first; with empty bounds nothing would show.
		d.setBounds(0, 0, iconSize, iconSize);
		phoneView.setCompoundDrawables(d, null, null, null);

		introView = (TextView) findChildView(headerView,
				ResourceIndex
				.lookupId("R.id.business_details_head_Introduction"));


		 d = getResources().getDrawable(
				ResourceIndex
				.lookupId("R.drawable.short_desc_marchants"));
		d.setBounds(0, 0, iconSize, iconSize);
		introView.setCompoundDrawables(d, null, null, null);
		
		navigationView.setOnClickListener(new NavigationClickListener(this));
		
		nameView.setTextColor(AppSettings.textColorDark);
		ratingTitleView.setTextColor(AppSettings.textColorGray);
		ratingValueView.setTextColor(AppSettings.textColorGray);
		ratingCountView.setTextColor(AppSettings.textColorGray);
		stateView.setTextColor(AppSettings.textColorGray);
		timeView.setTextColor(AppSettings.textColorGray);
		certificationView.setTextColor(ThemeColors.colorOrange);
		addressView.setTextColor(AppSettings.textColorGray);
		navigationView.setTextColor(AppSettings.textColorDark);
		phoneView.setTextColor(AppSettings.textColorDark);
		introView.setTextColor(AppSettings.textColorDark);


		nameView.setTextSize(BusinessDetailsModule.this.largeTextSize);
		ratingTitleView.setTextSize(BusinessDetailsModule.this.smallTextSize);
		ratingValueView.setTextSize(BusinessDetailsModule.this.smallTextSize);
		ratingCountView.setTextSize(BusinessDetailsModule.this.largeTextSize);
		stateView.setTextSize(BusinessDetailsModule.this.smallTextSize);
		timeView.setTextSize(BusinessDetailsModule.this.smallTextSize);
		certificationView.setTextSize(BusinessDetailsModule.this.smallTextSize);
		addressView.setTextSize(BusinessDetailsModule.this.smallTextSize);
		navigationView.setTextSize(BusinessDetailsModule.this.largeTextSize);
		phoneView.setTextSize(BusinessDetailsModule.this.largeTextSize);
		introView.setTextSize(BusinessDetailsModule.this.largeTextSize);
		iconView.setLayoutParams(iconParams);
		iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);



		ratingCountView.setOnClickListener(new ToastClickListener(this));
		phoneView.setOnClickListener(new PhoneClickListener(this));
		introView.setOnClickListener(new IntroClickListener(this));

	}

	/**
	 * Only shows msg as a short toast; the click listeners use it for their notices.
	 */
	void openLoginPage(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A null cart item is ignored; otherwise the quantity is fixed at 1, the item is tagged as a
	 * service good, selected alone in the shared ShoppingCart, and the item activity with the
	 * fixed id is opened.
	 */
	private void submitService(Goods ci) {
		if (ci != null) {
			ci.setGoodsNum(1);
			ci.setServiceTag("服务类型商品");
			ShoppingCart.instance.selectSingle(ci);
			AppUtils.openItemActivity(null, null, 100000036, "", null,
					EngineCore.prefs, context);
		}
	}

}
