/*
 * Builds and runs an order-confirmation screen. It shows the cart's selected goods, the default
 * contact address, a pickup date and time, a comment box, the payable total and one payment-method
 * row, then passes submission to SubmitClickListener. bindEntry inflates the views through
 * initViews, and the small listener classes in this package call back into package-private methods
 * and fields here. The chosen payment channel is kept in the static payChannel, saved as JSON in
 * EngineCore.prefs and copied to ShoppingCart.payWay when it is read back. onResumeRefresh
 * re-reads the cart and the address each time the screen returns, and finishes the activity when
 * nothing is selected.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.PayTextView;
import com.dalrator.sdk.pay.PaymentInfo;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.fragments.DataCallback;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.userinfo.UserInfoModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.user.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderModule extends SpotliveModule implements DataCallback, ActionSheet.ActionSheetListener {

	/**
	 * Shared by every instance because it is static. The values 1 and 2 are the keys of
	 * payTypeNames, and onItemSelected sets this field from the chooser row.
	 */
	private static int payChannel = 1;
	TextView balanceTitle;
	TextView balanceText;

	List payMethodNames;
	String[] payMethodArray;
	LoadingDialog loadingDialog2;
	Map payTypeNames;
	List payMethods;
	LinearLayout orderView;
	ListView configListView;
	ListView shopListView;
	PayTextView totalView;
	PayTextView totalPriceView;
	AyButton postButton;
	PayMethodAdapter payMethodAdapter;
	ProductAdapter productAdapter;
	TextView commentTitle;
	AyEditText commentEdit;
	LinearLayout moreLayout;
	SpotliveImageView moreImage;
	// which option list the chooser shows; 0 is the payment methods
	private int payMode = 0;
	/**
	 * Base text size for the screen; secondary labels use textSize - 1 or textSize - 2.
	 */
	int textSize = AppSettings.listPageSize - 3;
	/**
	 * When false, at most two products are listed. MoreToggleListener flips this flag and reloads
	 * the list.
	 */
	boolean moreExpanded = false;
	LinearLayout.LayoutParams imageParams;
	LinearLayout editInfoLayout;
	TextView nameText;
	TextView phoneText;
	TextView addressText;
	TextView timeTitle;
	TextView dateText;
	TextView timeText;

	/**
	 * Each picker dialog reuses these single listener instances. They write formatted text into
	 * timeText and dateText.
	 */
	TimePickerDialog.OnTimeSetListener timeListener = new TimeSetListener(this);
	DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this);
	/**
	 * initViews and loadProducts replace products with the cart's selected list. selectedProducts
	 * holds the subset that the product list currently shows.
	 */
	List products = new ArrayList();
	List selectedProducts = new ArrayList();

	/**
	 * initPayTypes must run before buildPayMethods, because buildPayMethods looks up the detail
	 * label in payTypeNames.
	 */
	public CheckOrderModule(Context context) {
		super(context);
		initPayTypes();
		buildPayMethods();
	}

	private void initPayTypes() {
		if (payTypeNames == null) {
			payTypeNames = new HashMap();
			payTypeNames.put(1, "支付宝快捷支付");
			payTypeNames.put(2, "银联支付");
		}
	}

	/**
	 * Rebuilds the single payment row from payChannel. It runs again after every selection so the
	 * row shows the label of the new channel.
	 */
	private void buildPayMethods() {
		if (payMethods == null) {
			payMethods = new ArrayList();
		}
		payMethods.clear();
		PayMethod payMethod = new PayMethod();
		payMethod.label = "支付方式";
		payMethod.detail = (String) payTypeNames.get(payChannel);
		payMethods.add(payMethod);
	}

	@Override
	public void bindEntry(EngineEvent event) {
		setTitle3("核对订单");
		initViews();
	}

	/**
	 * Adds the main views to the inherited viewList, then drops the list references. payMethods is
	 * cleared and set to null, so buildPayMethods would create a new list if it ran again.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(orderView);
		viewList.add(totalView);
		viewList.add(totalPriceView);
		viewList.add(postButton);
		if (configListView != null) {
			configListView = null;
		}
		if (shopListView != null) {
			shopListView = null;
		}
		if (payMethods != null) {
			payMethods.clear();
			payMethods = null;
		}
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		// An empty selection leaves nothing to confirm. The total is set to zero and the hosting
		// activity, which context must be, is finished, but the refresh steps below still run.
		if (ShoppingCart.instance.getSelectedItems().size() == 0) {
			totalPriceView.setText("¥ 0");
			((Activity) context).finish();
		}
		if (productAdapter != null) {
			productAdapter.notifyDataSetChanged();
		}
		refreshAddress();
		// The login banner is shown or hidden on every resume, based on
		// LoginAdapter.syncConnected.
		if (!LoginAdapter.syncConnected()) {
			bannerShown();
		} else {
			hideLogin();
		}
		// User info is fetched until UserInfoModule.loaded is set. This module is passed as the
		// callback, so the response arrives in onLoaded.
		if (!UserInfoModule.loaded) {
			LoginAdapter.fetchUserInfo(AppSettings.profileUrl, context, this);
		}
	}

	private void initMoreButton() {
		moreLayout = (LinearLayout) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_order_show_more"));
		// The arrow icon is a square whose side is one twentieth of the screen height.
		int imageSize = SpotliveTabBarRootActivity.getScreenHeight() / 20;
		imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		moreImage = (SpotliveImageView) moreLayout.findViewById(ResourceIndex
				.lookupId("R.id.clean_show_more_img"));
		moreImage.setLayoutParams(imageParams);
		moreImage.setVisibility(View.VISIBLE);
		moreImage.setImageResource(ResourceIndex
				.lookupId("R.drawable.more_down"));

		moreLayout.setOnClickListener(new MoreToggleListener(this));
	}

	/**
	 * Copies the first two selected cart items into selectedProducts when collapsed, or all of
	 * them when expanded. With five items, collapsed gives count 2 and expanded gives 5. With one
	 * item, count drops to 1 in either state, so get never reads past the end of the list.
	 */
	void loadProducts(boolean expanded) {
		selectedProducts.clear();
		products = ShoppingCart.instance.getSelectedItems();
		int size = products.size();
		int count = 2;
		if (expanded) {
			count = size;
		} else if (size <= 2) {
			count = size;
		}
		for (int index = 0; index < count; index++) {
			selectedProducts.add((Goods) products.get(index));
		}
	}

	/**
	 * Must run before onResumeRefresh and before any listener fires, since they read the views
	 * assigned here.
	 */
	private void initViews() {
		orderView = (LinearLayout) View.inflate(context, ResourceIndex
				.lookupId("R.layout.clean_order_layout"), null);
		listContainer.addView(orderView, fullParams);
		editInfoLayout = (LinearLayout) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_order_edit_info"));
		editInfoLayout.setOnClickListener(new EditAddressClickListener(this));
		balanceTitle = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_yue_title"));
		balanceText = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_yue_context"));
		// The balance title and text are sized but stay hidden.
		balanceTitle.setTextSize(textSize);
		balanceText.setTextSize(textSize - 2);
		balanceTitle.setVisibility(View.GONE);
		balanceText.setVisibility(View.GONE);
		timeTitle = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_gettime_title"));
		dateText = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_getdate_context"));
		timeTitle.setTextSize(textSize);
		dateText.setTextSize(textSize - 2);
		dateText.setHint("设置日期");
		dateText.setOnClickListener(new DateClickListener(this));
		timeText = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_gettime_context"));
		timeText.setTextSize(textSize - 2);
		timeText.setHint("设置时间");
		timeText.setOnClickListener(new TimeClickListener(this));
		nameText = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_order_edit_name"));
		phoneText = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_order_edit_phone"));
		addressText = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_order_edit_address"));
		nameText.setTextSize(textSize);
		phoneText.setTextSize(textSize);
		addressText.setTextSize(textSize - 2);
		commentTitle = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_comment_title"));
		commentEdit = (AyEditText) findChildView(orderView,
				ResourceIndex.lookupId("R.id.clean_comment_context"));
		commentTitle.setTextSize(textSize);
		commentTitle.setText("订单备注:");
		commentEdit.setTextSize(textSize);
		commentEdit.setHint("限输入128个字符");
		// Caps the comment at 128 characters, matching the hint above.
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				128) });
		configListView = (ListView) orderView.findViewById(ResourceIndex
				.lookupId("R.id.clean_order_Configuration_info_list"));
		shopListView = (ListView) orderView.findViewById(ResourceIndex
				.lookupId("R.id.clean_order_shops_info_list"));
		// products must be set before the arrow visibility check. initMoreButton always makes the
		// arrow visible, so the branch below hides it again when there are two items or fewer.
		products = ShoppingCart.instance.getSelectedItems();
		initMoreButton();
		if (products.size() > 2) {
			moreImage.setVisibility(View.VISIBLE);
		} else {
			moreImage.setVisibility(View.GONE);
		}
		// selectedProducts must be filled before the adapter is attached, because getCount reads
		// it.
		loadProducts(moreExpanded);
		productAdapter = new ProductAdapter(context);
		shopListView.setAdapter(productAdapter);
		// The height is set only after the adapter is attached. MoreToggleListener repeats this
		// call whenever the row count changes.
		AppUtils.setListViewHeight(shopListView);
		totalView = (PayTextView) orderView.findViewById(ResourceIndex
				.lookupId("R.id.clean_order_bottom_total"));
		totalPriceView = (PayTextView) orderView.findViewById(ResourceIndex
				.lookupId("R.id.clean_order_bottom_total_price"));
		totalPriceView.setTextColor(ThemeColors.colorRed);
		postButton = (AyButton) orderView.findViewById(ResourceIndex
				.lookupId("R.id.clean_order_bottom_post"));
		postButton.setButtonText("确认订单");
		postButton.setOnClickListener(new SubmitClickListener(this));
		// The total is read once here from ShoppingCart.payableTotal. On resume it is only reset,
		// to zero, when the selection is empty.
		totalPriceView.setText("¥ " + ShoppingCart.instance.payableTotal());
		totalPriceView.setTextSize(textSize);
		payMethodAdapter = new PayMethodAdapter(context);
		configListView.setAdapter(payMethodAdapter);
		AppUtils.setListViewHeight(configListView);
		configListView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Returns false and shows a toast when either the date text or the time text is empty.
	 * SubmitClickListener calls this before checkDeliveryWindow, which needs both parts in order
	 * to parse.
	 */
	final boolean validateDate() {
		boolean valid = true;
		String date = dateText.getText().toString();
		String time = timeText.getText().toString();
		if (date == null || date.equals("")) {
			valid = false;
		}
		if (time == null || time.equals("")) {
			valid = false;
		}
		if (!valid) {
			Toast.makeText(context, "请选择取衣时间", Toast.LENGTH_SHORT).show();
		}
		return valid;
	}

	/**
	 * Joins dateText, timeText and the suffix -00 into the yyyy-MM-dd-HH-mm-ss form; for example,
	 * a date followed by -09-05 and then -00. It returns false and shows a toast when that moment
	 * is less than six hours (21,600,000 ms) after now, which includes any past time. Otherwise it
	 * returns true.
	 */
	final boolean checkDeliveryWindow() {
		boolean valid = false;
		StringBuffer buffer = new StringBuffer();
		buffer.append(dateText.getText().toString()).append(
				timeText.getText().toString()).append("-00");
		long currentTimeMillis = System.currentTimeMillis();
		// If parsing fails, openLoginPage returns 0, so the difference is negative and the check
		// reports the time as too soon.
		boolean acceptable = openLoginPage(buffer.toString())
				- currentTimeMillis < 6 * 60 * 60 * 1000;
		if (acceptable) {
			Toast.makeText(context, "请选择下单之后至少6小时上门取件", Toast.LENGTH_SHORT)
					.show();
		}
		return acceptable ? valid : true;
	}

	/**
	 * Parses s with the yyyy-MM-dd-HH-mm-ss pattern in the default time zone and returns epoch
	 * milliseconds. It returns 0 when parsing fails.
	 */
	private long openLoginPage(String s) {
		long millis = 0L;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		try {
			millis = format.parse(s).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	final void showTimePicker() {
		createTimePicker().show();
	}

	/**
	 * Opens in 24-hour mode at the current hour and minute.
	 */
	private TimePickerDialog createTimePicker() {
		Calendar instance = Calendar.getInstance();
		return new TimePickerDialog(context, timeListener,
				instance.get(Calendar.HOUR_OF_DAY), instance
						.get(Calendar.MINUTE), true);
	}

	/**
	 * Starts at today's date. Calendar.MONTH is zero-based, and DateSetListener adds one when it
	 * formats the month.
	 */
	private DatePickerDialog createDatePicker() {
		Calendar instance = Calendar.getInstance();
		return new DatePickerDialog(context, dateListener, instance
				.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance
				.get(Calendar.DAY_OF_MONTH));
	}

	final void showDatePicker() {
		createDatePicker().show();
	}

	/**
	 * With no default address, only a placeholder name label is shown. Otherwise the name, phone
	 * and address views take PaymentInfo's orderNo, description and productName fields, in that
	 * order.
	 */
	private void refreshAddress() {
		PaymentInfo address = ShoppingCart.instance.getDefaultAddress();
		if (address == null) {
			nameText.setText("联系人地址");
			phoneText.setVisibility(View.GONE);
			addressText.setVisibility(View.GONE);
		} else {
			phoneText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
			nameText.setText(address.orderNo);
			phoneText.setText(address.description);
			addressText.setText(address.productName);
		}
	}

	/**
	 * Hands address editing to the inherited loadData with fixed arguments.
	 */
	final void editAddress() {
		loadData(null, null, "100000037", "", null);
	}

	/**
	 * Sets mode 0 and fills payMethodArray before showing the dialog, because the dialog uses that
	 * array for its option titles.
	 */
	final void showPayChooser() {
		payMode = 0;
		buildPayOptions(payMode);
		showChoiceDialog();
	}

	/**
	 * Requires context to be a FragmentActivity, since the sheet is shown through its support
	 * fragment manager. Selections come back to onItemSelected.
	 */
	private void showChoiceDialog() {
		ActionSheet.create(context,
				((FragmentActivity) context).getSupportFragmentManager())
				.setCancelButtonTitle("Cancel")
				.setOtherButtonTitles(payMethodArray).setCancelable(true)
				.setListener(this).show();
	}

	@Override
	public void onDismissed(ActionSheet actionSheet, boolean cancelled) {
	}

	/**
	 * Maps sheet row 0 to channel 1 and row 1 to channel 2. It then saves the channel and reads it
	 * back, which updates ShoppingCart.payWay, and finally rebuilds the payment row for the
	 * adapter.
	 */
	@Override
	public void onItemSelected(ActionSheet actionSheet, int which) {
		switch (payMode) {
		case 0:
			switch (which) {
			case 0:
				payChannel = 1;
				break;
			case 1:
				payChannel = 2;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// saveChannel must come before restoreChannel, because restoreChannel reads back what was
		// just written.
		saveChannel(payMode);
		restoreChannel(payMode);
		buildPayMethods();
		if (payMethodAdapter != null) {
			payMethodAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The first option is always listed. The second is added unless EngineCore.uniKey equals one
	 * of the two listed keys, so the array holds one or two titles.
	 */
	private void buildPayOptions(int mode) {

		payMethodNames = new ArrayList();
		switch (mode) {
		case 0:
			payMethodNames.add("支付宝快捷支付");
			if (!EngineCore.uniKey.equals("APP_KEY_PLACEHOLDER_1")
					&& !EngineCore.uniKey.equals("APP_KEY_PLACEHOLDER_2")) {
				payMethodNames.add("银联支付");
			}
			break;
		default:
			break;
		}
		int size = payMethodNames.size();
		payMethodArray = (String[]) payMethodNames.toArray(new String[size]);
	}

	/**
	 * Writes payChannel as a JSON object under savePayState_sharedp_key. commit writes to
	 * preferences synchronously.
	 */
	private void saveChannel(int mode) {
		JSONObject object = new JSONObject();
		switch (mode) {
		case 0:
			try {
				object.put("savePayState", payChannel);
				EngineCore.prefs.edit().putString("savePayState_sharedp_key",
						object.toString()).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the saved JSON back into payChannel, maps 0 to 1, and copies the result to
	 * ShoppingCart.payWay. If the stored text is missing or is not valid JSON, the JSONException
	 * is caught and both values stay as they were.
	 */
	private static void restoreChannel(int mode) {
		switch (mode) {
		case 0:
			try {
				String string = EngineCore.prefs.getString(
						"savePayState_sharedp_key", "");
				JSONObject saveStateJson = new JSONObject(string);
				payChannel = saveStateJson.getInt("savePayState");
				if (payChannel == 0) {
					payChannel = 1;
				}
				ShoppingCart.payWay = payChannel;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows one row per payMethods entry, with the label, the detail and a right-arrow icon.
	 */
	class PayMethodAdapter extends BaseAdapter {
		Context context;
		LinearLayout itemView;

		public PayMethodAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return payMethods.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position and every id is 0. ItemClickListener uses only the
			// position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews views;
			// Row views are inflated and sized once, then recycled through the ModuleViews tag;
			// only the text and the icon are set on every call.
			if (convertView == null) {
				views = new ModuleViews();
				itemView = (LinearLayout) View
						.inflate(
								context,
								ResourceIndex
										.lookupId("R.layout.shopping_check_order_cf_info_list_item"),
								null);
				views.titleText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.shopping_check_order_cf_list_item_txt"));
				views.titleText.setTextSize(textSize);
				views.priceText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.shopping_check_order_cf_list_item_currentstate"));
				views.priceText.setTextSize(textSize - 1);
				views.logoImage = (SpotliveImageView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.shopping_check_order_cf_list_item_img"));
				itemView.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));
				convertView = itemView;
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}
			PayMethod payMethod = (PayMethod) payMethods.get(position);
			views.titleText.setText(payMethod.label);
			views.priceText.setText(payMethod.detail);
			views.logoImage.setImageResource(ResourceIndex
					.lookupId("R.drawable.vanilla_right"));
			return convertView;
		}
	}

	/**
	 * Lists selectedProducts rather than the whole cart, so its count follows the collapsed or
	 * expanded state.
	 */
	class ProductAdapter extends BaseAdapter {
		Context context;
		LinearLayout itemView;
		int itemWidth;
		LinearLayout.LayoutParams itemParams;

		public ProductAdapter(Context context) {
			this.context = context;
			itemWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;
			itemParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		}

		@Override
		public int getCount() {
			return selectedProducts.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews views;
			if (convertView == null) {
				views = new ModuleViews();
				itemView = (LinearLayout) View.inflate(context, ResourceIndex
						.lookupId("R.layout.check_order_list_item"), null);
				views.subtitleText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.check_order_list_item_name_context"));
				views.subtitleText.setTextSize(textSize);
				views.countText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.check_order_list_item_num_context"));
				views.countText.setTextSize(textSize);
				views.statusText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.check_order_list_item_price_context"));
				views.statusText.setTextSize(textSize);
				views.logoImage = (SpotliveImageView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.check_order_list_item_shopimg"));
				views.nameText = (TextView) itemView
						.findViewById(ResourceIndex
								.lookupId("R.id.check_order_list_attrs"));
				views.nameText.setTextSize(textSize - 1);
				views.nameText.setTextColor(Color.GRAY);
				itemView.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));
				convertView = itemView;
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}
			Goods goods = (Goods) selectedProducts.get(position);
			views.subtitleText.setText(goods.getGoodsName());
			views.countText.setText("x" + goods.getGoodsNum());
			views.statusText.setText("¥ " + goods.getGoodsPrice());

			String goodsAttributesDescription = ShoppingCart.instance
					.describeAttributes(goods);
			// The attribute line is hidden when the cart returns null or empty text for these
			// goods.
			if (goodsAttributesDescription == null
					|| "".equals(goodsAttributesDescription)) {
				views.nameText.setVisibility(View.GONE);
			} else {
				views.nameText.setVisibility(View.VISIBLE);
				views.nameText.setText(goodsAttributesDescription);
			}
			// The image request parameters are stored on the holder and reused to build the URL,
			// together with the inherited currentItemInfo and the goods' modify time.
			views.mediaHelper = AppUtils.createRequestParams(goods
					.getGoodsImageId()
					+ "", "0", AppSettings.screenSizeKey, "explorer", "0_0");
			String buildItemImageUrl = AppUtils.buildItemImageUrl(
					currentItemInfo, goods.getModifyTime() + "",
					views.mediaHelper);
			views.logoImage.loadImage(goods.getHasImage(), buildItemImageUrl,
					views.mediaHelper, null, AppSettings.defaultImageRes, true);
			return convertView;
		}
	}

	/**
	 * label is the row title, and detail shows the current channel name taken from payTypeNames.
	 */
	class PayMethod {
		public String label;
		public String detail;
	}

	/**
	 * Receives the user info response requested in onResumeRefresh and passes it to
	 * UserInfo.parseUserInfo.
	 */
	@Override
	public void onLoaded(String loadedDatas) {
		UserInfo.parseUserInfo(loadedDatas);
	}
}
