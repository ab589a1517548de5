/*
 * Shows the install shops that can serve the selected cart goods. bindEntry adds a RefreshListView
 * bound to ShopAdapter and, when the static shopIds and shopNames are set, runs LoadShopsTask,
 * which posts a merchant search off the main thread and passes the response body to openLoginPage
 * on the main thread. That method turns each merchant into a ShopInfo with per-service prices and
 * a cart total, then refreshes the list or the empty hint. Tapping a row goes through
 * ShopClickListener, which sets selectedShop; releaseResources resets shopIds and shopNames.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.MerchantsSearchRequest;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchants.Address;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.tools.merchants.Merchant;
import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

public class SubsidyShopModule extends SpotliveModule {
	/**
	 * Base text size for shop names, two less than AppSettings.listPageSize; addresses, phones and
	 * prices use three less again.
	 */
	int priceTextSize = AppSettings.listPageSize - 2;

	/**
	 * These statics outlive any one instance; SubmitOrderClickListener appends to shopIds and
	 * shopNames, and ShopClickListener writes selectedShop.
	 */
	public static ShopInfo selectedShop; // Record selected instance.
	public static String shopIds = "";
	public static String shopNames = "";

	List shops;
	ShopAdapter shopAdapter;
	LoadShopsTask loadTask;

	public SubsidyShopModule(Context context) {
		super(context);

		listView = new RefreshListView(context);

		if (shops == null) {
			shops = new ArrayList();
		} else {
			shops.clear();
		}
	}

	@Override
	public void bindEntry(EngineEvent event) {
		setTitle3("");
		// Init layout.
		addShopListView();

		// Get shops.
		loadShops();
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		// Clearing the statics on release keeps a later order from appending to, or searching
		// with, this order's shop lists.
		shopIds = "";
		shopNames = "";
	}

	/**
	 * 加载门店信息.
	 */
	private void loadShops() {
		if (shopIds != "" && shopNames != "") {
			loadTask = new LoadShopsTask(context, shopIds, shopNames,
					"proximity");
			// execute runs onPreExecute on the calling thread, requestShops in the background,
			// then handleShopResponse on the main thread; the empty array carries no params.
			loadTask.execute(new String[0]);
		}
	}

	/**
	 * Called after each parse: hides the empty views when any shop exists, otherwise shows the
	 * empty state with a no-suitable-shop message.
	 */
	private void showShopsOrEmptyHint() {
		if (shops.size() > 0) {
			hideEmptyViews();
		} else {
			updateEmptyState();
			setEmptyText("没有合适的安装门店");
		}
	}

	/**
	 * Parses the merchants in the response body and fills the shop list.
	 * 
	 * @param httpResultBody
	 */
	private void openLoginPage(String httpResultBody) {
		// Each merchant yields one ShopInfo appended to shops; the list is not cleared first.
		List mcList = Merchant.parseMerchants(httpResultBody);
		int merCount = mcList.size();
		for (int mcI = 0; mcI < merCount; mcI++) {
			ShopInfo acc = new ShopInfo();
			Merchant mc = (Merchant) mcList.get(mcI);
			List addrList = mc.getAddresses();
			// Only the first address is used; an empty address list throws, which
			// handleShopResponse catches and logs, so later merchants are not added.
			Address address = (Address) addrList.get(0);
			acc.name = mc.getName();
			if (address != null) {
				acc.address = address.streetAddress;
				acc.phone = address.contactTelephone;
			}

			// Keys are service tags and values prices; each entry becomes a PriceEntry in HashMap
			// iteration order, so the price rows have no fixed order.
			Map priceMap = buildPriceMap(mc);
			Iterator iter = priceMap.keySet().iterator();
			List priceItems = new ArrayList();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				PriceEntry priceEntry = new PriceEntry();
				priceEntry.name = key;
				priceEntry.price = (Double) priceMap.get(key);
				priceItems.add(priceEntry);
			}

			acc.setPriceItems(priceItems);

			// distance holds the cart total at this merchant's prices, which the row's phoneView
			// displays.
			acc.distance = calculateTotalPrice(mc, priceMap);
			// iconUrl takes the first tagged product's tag; a merchant without tagged products
			// throws here.
			Product pro = (Product) mc.getTaggedProducts().get(0);
			acc.iconUrl = pro.getTag();

			List images = mc.getImages();
			// The first image supplies both the icon id loaded in getView and the subtitle, taken
			// from its timestamp.
			if (images.size() > 0) {
				acc.iconId = ((ImageInfo) images.get(0)).imageId;
				acc.subtitle = ((ImageInfo) images.get(0)).timestamp;
			}
			shops.add(acc);
		}

		DebugLog.log("", "shops => " + shops.size());
		// The adapter is notified here on the main thread, where onPostExecute calls this method,
		// before the empty hint is updated.
		shopAdapter.notifyDataSetChanged();
		showShopsOrEmptyHint();
	}

	/**
	 * One entry per tagged product keyed by its tag; a repeated tag keeps the last product's
	 * price.
	 */
	private Map buildPriceMap(Merchant mc) {
		List products = mc.getTaggedProducts();

		Map priceMap = new HashMap();
		for (Iterator iterator = products.iterator(); iterator.hasNext();) {
			Product product = (Product) iterator.next();
			priceMap.put(product.getTag(), product.getPricing().getPriceItem().price);
		}

		return priceMap;
	}

	/**
	 * Sums price times quantity over the selected cart goods, looking each price up by service
	 * tag; two goods at 50 and one at 30 give 130. A tag missing from the map unboxes null and
	 * throws NullPointerException.
	 */
	private double calculateTotalPrice(Merchant mc, Map priceMap) {
		double sum = 0.0;
		List goods = ShoppingCart.instance.getSelectedItems();
		for (Iterator iterator1 = goods.iterator(); iterator1.hasNext();) {
			Goods goods1 = (Goods) iterator1.next();
			double goodsNum = goods1.getGoodsNum();
			sum = (Double) priceMap.get(goods1.getServiceTag()) * goodsNum + sum;
		}

		return sum;
	}

	/**
	 * Must run before loadShops, since openLoginPage notifies shopAdapter, which is created here.
	 */
	private void addShopListView() {
		listContainer.addView(listView, fullParams);
		shopAdapter = new ShopAdapter();
		listView.bindAdapter(shopAdapter);
	}

	/**
	 * Raw AsyncTask that shows a LoadingDialog, posts the search on a background thread and hands
	 * the result to handleShopResponse; its search fields are set only by the constructor.
	 */
	class LoadShopsTask extends AsyncTask {
		Context context;
		String shopIds;
		String shopNames;
		String sortType;
		MerchantsSearchRequest requestBroker;
		LoadingDialog loadingDialog;

		@Override
		protected Object doInBackground(Object... params) {
			// Params arrive as Object[]; the cast works because loadShops passes a String[]
			// straight through execute.
			return requestShops((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleShopResponse((HttpResponseResult) result);
		}

		public LoadShopsTask(Context context, String shopIds,
				String shopNames, String sortType) {
			this.context = context;
			this.sortType = sortType;
			this.shopIds = shopIds;
			this.shopNames = shopNames;
		}

		protected HttpResponseResult requestShops(String... params) {
			// The post goes to AppSettings.searchUrl; the request object built from the ids, names
			// and sort type applies its headers before AppUtils.postForm sends it.
			HttpPost p = new HttpPost(AppSettings.searchUrl);
			requestBroker = new MerchantsSearchRequest(shopIds, shopNames,
					sortType);
			requestBroker.applyHeaders(p, null);
			HttpResponseResult res = AppUtils.postForm(p, context);
			return res;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog = new LoadingDialog(context, 0);
			loadingDialog.show();
		}

		/**
		 * Runs on the main thread: the loading dialog is dismissed first, then the body is parsed;
		 * any exception, including one from a null result, is logged by message instead of
		 * propagating.
		 */
		protected void handleShopResponse(HttpResponseResult hrr) {
			super.onPostExecute(hrr);
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();

			try {
				String body = hrr.getBody();
				openLoginPage(body);
			} catch (Exception e) {
				DebugLog.log("", e.getMessage() + "");
			}
		}
	}

	/**
	 * Shared holder for shop rows and price rows; price rows use only addressView for the service
	 * name and phoneView for the price.
	 */
	class ShopViewHolder {
		SpotliveImageView iconView;
		TextView nameView;
		TextView addressView;
		TextView telView;
		TextView phoneView;
		AyListView priceListView;
		ImageRequest iconKey;
		PriceAdapter priceAdapter;
	}

	class ShopAdapter extends BaseAdapter {
		final SubsidyShopModule outer = SubsidyShopModule.this;
		LinearLayout.LayoutParams iconLayoutParams;

		public ShopAdapter() {
			int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;
			iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		}

		public int getCount() {
			return shops.size();
		}

		public Object getItem(int position) {
			return shops.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ShopViewHolder holder;
			// Views are looked up and styled only for new rows; recycled rows carry the holder in
			// their tag.
			if (convertView == null) {
				holder = new ShopViewHolder();
				convertView = View.inflate(context, ResourceIndex
						.lookupId("R.layout.subsidy_shop_item"), null);
				holder.iconView = (SpotliveImageView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_icon"));
				holder.addressView = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_address"));
				holder.telView = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_tel"));
				holder.phoneView = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_phone"));
				holder.priceListView = (AyListView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_service_pricelist"));

				holder.nameView = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_name"));
				holder.priceListView.setEnabled(false);
				holder.iconView.setLayoutParams(iconLayoutParams);
				holder.addressView.setTextColor(ThemeColors.colorSlate);
				holder.telView.setTextColor(ThemeColors.colorSlate);
				holder.phoneView.setTextColor(ThemeColors.colorRed);
				holder.nameView.setTextColor(ThemeColors.colorSlate);

				holder.nameView.setTextSize(priceTextSize);
				holder.addressView.setTextSize(priceTextSize - 3);
				holder.telView.setTextSize(priceTextSize - 3);
				holder.phoneView.setTextSize(priceTextSize - 3);
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}
			ShopInfo deviceInfo = (ShopInfo) shops.get(position);

			String name = deviceInfo.name;
			// Name, address and phone treat both an empty string and the text "null" as missing; a
			// null field throws NullPointerException here.
			if (name.equals("") || name.equals("null")) {
				holder.nameView.setVisibility(View.GONE);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(name);
			}

			String address = deviceInfo.address;
			address = address.equals("") || address.equals("null") ? "商家暂未设置地址"
					: address + "";

			holder.addressView.setText(address);

			String tel = deviceInfo.phone;
			tel = tel.equals("") || tel.equals("null") ? "" : tel + "";
			holder.telView.setText(tel);

			holder.phoneView.setText(deviceInfo.distance + "");

			// With an image id, builds request params on the image domain and loads that URL,
			// passing the default image resource; without one the default image is set directly.
			if (deviceInfo.iconId != null) {
				holder.iconKey = AppUtils.createRequestParams((deviceInfo.iconId
						+ ""), "0", AppSettings.imageDomain, "", "0_0");
				String url = AppUtils.buildImageUrl("", holder.iconKey);
				holder.iconView.load("true", url, holder.iconKey, null,
						Integer.valueOf(AppSettings.defaultImageRes));
			} else {
				holder.iconView.setImageResource(AppSettings.defaultImageRes);
			}

			// A new listener is made on every bind, so a recycled row always selects the shop now
			// at this position.
			convertView
					.setOnClickListener(new ShopClickListener(this, deviceInfo));

			// Each bind gives the nested list a fresh PriceAdapter over this shop's PriceEntry
			// items.
			holder.priceAdapter = new PriceAdapter(deviceInfo.getPriceItems());
			holder.priceListView.setAdapter(holder.priceAdapter);
			return convertView;
		}
	}

	/**
	 * Adapter for one shop's PriceEntry list; getItem returns the position itself rather than the
	 * entry.
	 */
	class PriceAdapter extends BaseAdapter {
		List prices;

		public PriceAdapter(List prices) {
			this.prices = prices;
		}

		public int getCount() {
			return prices.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ShopViewHolder holder;
			if (convertView == null) {
				convertView = View
						.inflate(
								context,
								ResourceIndex
										.lookupId("R.layout.subsidy_shop_item_price"),
								null);
				holder = new ShopViewHolder();
				holder.addressView = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_pirce_name"));
				holder.phoneView = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.subsidy_shop_item_pirce_value"));

				holder.addressView.setTextSize(priceTextSize - 3);
				holder.phoneView.setTextSize(priceTextSize - 3);
				holder.addressView.setTextColor(ThemeColors.colorSlate);
				holder.phoneView.setTextColor(ThemeColors.colorRed);
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}

			PriceEntry priceEntry = (PriceEntry) prices.get(position);
			String priceName = priceEntry.name;
			priceName = priceName.equals("") ? "" : priceName;
			holder.addressView.setText(priceName);

			// The price shows as the double's string form, for example 45.5 or 30.0.
			holder.phoneView.setText(priceEntry.price + "");
			return convertView;
		}
	}

	/**
	 * One service line for a shop: its tag as name and the merchant's price for it.
	 */
	class PriceEntry {
		public String name;
		public double price;
	}
}
