/*
 * Builds and drives the order confirmation screen: buildOrderView inflates the layout and fills
 * the receiver block, the selected cart goods, tax, postage and total, and a three-row option list
 * for payment, delivery time and invoice. showPayTypeDialog, showPostTypeDialog and
 * showInvoiceTypeDialog open an ActionSheet whose labels come from loadOptions. onButtonClick maps
 * the chosen position to a type code, persists it in EngineCore.prefs as JSON, reads it back and
 * rebuilds the summary rows. The pay, post and invoice codes are static, so every instance shares
 * them and they outlive the module, and each change is copied into ShoppingCart static fields.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.ActionSheet.ActionSheetListener;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderModule extends SpotliveModule implements ActionSheetListener {
	LinearLayout orderView;
	OptionAdapter optionAdapter;
	ListView optionListView;
	ListView shopListView;

	PayTextView totalLabel;
	PayTextView totalPrice;
	PayTextView taxText;
	PayTextView postageText;
	AyButton submitButton;

	/**
	 * Invoice code shared by all instances: 0 is no invoice, 1 personal and 2 company, the same
	 * keys used in invoiceTypeNames.
	 */
	private static int invoiceType = 0;
	/**
	 * Personal and company titles are kept apart, so switching the invoice type back shows that
	 * type's last title again.
	 */
	public static String personalInvoiceTitle;
	public static String companyInvoiceTitle;
	public static String invoiceTitleInput = "";
	/**
	 * Defaults match the keys in payTypeNames and postTypeNames; restoreSelection overwrites them
	 * from prefs.
	 */
	private static int payType = 1;
	private static int postType = 3;

	LinearLayout invoiceLayout;
	TextView invoiceTitleLabel;
	AyEditText invoiceTitleEdit;
	TextView commentTitleLabel;
	AyEditText commentEdit;

	LinearLayout.LayoutParams moreIconParams;

	LinearLayout moreLayout;

	LinearLayout editInfoLayout;
	TextView receiverName;
	TextView receiverPhone;
	TextView receiverAddress;

	ShopItemAdapter shopAdapter;
	SpotliveImageView editInfoIcon;
	SpotliveImageView moreIcon;

	/**
	 * Labels of the ActionSheet being shown, rebuilt by loadOptions; a label's index is the
	 * position onButtonClick receives.
	 */
	List currentOptions;
	String[] optionLabels;
	private int optionMode = 0; // 0=pay, 1=post, 2=invoice
	Map payTypeNames;
	Map postTypeNames;
	Map invoiceTypeNames;
	/**
	 * shops holds every selected cart item, while visibleShops holds only the rows ShopItemAdapter
	 * draws.
	 */
	List shops = new ArrayList();
	List visibleShops = new ArrayList();
	List summaryItems;
	String invoiceHint = "请输入发票抬头";
	/**
	 * Base text size for this screen; other labels use small offsets from it, such as textSize - 2
	 * for the address.
	 */
	int textSize = AppSettings.listPageSize - 3;
	LoadingDialog optionDialog;
	/**
	 * Toggled by MoreClickListener; while false, at most three goods are shown.
	 */
	boolean expanded = false;

	public CheckOrderModule(Context context) {
		super(context);
		initOptionMaps();
		buildSummaryItems();
	}

	/**
	 * The maps are keyed by boxed Integer codes, and buildSummaryItems looks them up with
	 * autoboxed ints, so the keys must stay Integer; each map is built only once.
	 */
	private void initOptionMaps() {
		if (payTypeNames == null) {
			payTypeNames = new HashMap();
			payTypeNames.put(1, "支付宝快捷支付");
			payTypeNames.put(2, "银联支付");
		}
		if (postTypeNames == null) {
			postTypeNames = new HashMap();
			postTypeNames.put(1, "周末配送");
			postTypeNames.put(2, "工作日配送");
			postTypeNames.put(3, "工作日或周末配送");
		}
		if (invoiceTypeNames == null) {
			invoiceTypeNames = new HashMap();
			invoiceTypeNames.put(0, "不开发票");
			invoiceTypeNames.put(1, "个人");
			invoiceTypeNames.put(2, "公司");
		}
	}

	/**
	 * Rebuilds the three rows in the fixed order pay, post, invoice, which OptionAdapter draws by
	 * position, and copies each current code into ShoppingCart so the cart matches the rows. The
	 * list is recreated here if onRelease has set it to null.
	 */
	private void buildSummaryItems() {
		if (summaryItems == null) {
			summaryItems = new ArrayList();
		}
		summaryItems.clear();

		OptionItem payItem = new OptionItem();
		payItem.title = "支付方式";
		payItem.value = (String) payTypeNames.get(payType);
		ShoppingCart.payWay = payType;

		OptionItem postItem = new OptionItem();
		postItem.title = "送货时间";
		String postWayNow = (String) postTypeNames.get(postType);
		ShoppingCart.postGoodsTime = postType;
		postItem.value = postWayNow;
		OptionItem invoiceItem = new OptionItem();
		invoiceItem.title = "发票信息";
		invoiceItem.value = (String) invoiceTypeNames.get(invoiceType);
		ShoppingCart.invoiceType = invoiceType;

		summaryItems.add(payItem);
		summaryItems.add(postItem);
		summaryItems.add(invoiceItem);
	}

	@Override
	public void bindEntry(EngineEvent engineEvent) {
		setTitle3("核对订单");
		buildOrderView();

		refreshInvoiceView();
		// The summary was built with the type held before refreshInvoiceView loaded it.
		buildSummaryItems();
		if (optionAdapter != null)
			optionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(orderView);
		viewList.add(totalLabel);
		viewList.add(totalPrice);
		viewList.add(postageText);
		viewList.add(submitButton);
		optionListView = null;
		shopListView = null;
		if (summaryItems != null) {
			summaryItems.clear();
			summaryItems = null;
		}
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		// If the cart has no selected items on return, the total is reset to ¥ 0 and
		// ActivityStack.readdTop is called.
		if (ShoppingCart.instance.getSelectedItems().size() == 0) {
			totalPrice.setText("¥ " + 0);
			ActivityStack.readdTop();
		}
		if (shopAdapter != null)
			shopAdapter.notifyDataSetChanged();
		// Runs on every resume, so an address changed elsewhere shows up here.
		refreshReceiver();
	}

	private void initMoreButton() {
		moreLayout = (LinearLayout) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_order_show_more"));
		// Icon side is one twentieth of the screen height, for example 1920 / 20 = 96 px square.
		int width = SpotliveTabBarRootActivity.getScreenHeight() / 20;

		moreIconParams = new LinearLayout.LayoutParams(width, width);
		moreIcon = (SpotliveImageView) moreLayout.findViewById(ResourceIndex.lookupId("R.id.show_more_img"));
		moreIcon.setLayoutParams(moreIconParams);
		moreIcon.setVisibility(View.VISIBLE);
		moreIcon.setImageResource(ResourceIndex.lookupId("R.drawable.more_down"));
		moreLayout.setOnClickListener(new MoreClickListener(this));
	}

	/**
	 * Takes the first three selected items while collapsed, or all of them when expanded. For
	 * example, with 5 selected items, collapsed gives 3 rows and expanded gives 5; with 2 items
	 * both give 2.
	 */
	void refreshVisibleShops(boolean expanded) {
		visibleShops.clear();
		shops = ShoppingCart.instance.getSelectedItems();
		int len = shops.size();
		int newLen = len;
		if (!expanded) {
			if (len <= 3)
				newLen = len;
			else
				newLen = 3;
		}
		for (int i = 0; i < newLen; i++)
			visibleShops.add(shops.get(i));
	}

	/**
	 * Order matters here: shops is read before the more-arrow visibility is decided, and
	 * visibleShops is filled before the adapter is attached and the list height is set.
	 */
	private void buildOrderView() {
		orderView = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.shopping_check_order_layout"), null);
		listContainer.addView(orderView, fullParams);

		editInfoLayout = (LinearLayout) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_order_edit_info"));
		editInfoLayout.setOnClickListener(new EditInfoClickListener(this));
		editInfoIcon = (SpotliveImageView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_order_edit_info_lefticon"));
		editInfoIcon.setImageResource(ResourceIndex.lookupId("R.drawable.order_edit_address"));
		// Edit-address icon is one tenth of the screen width, for example 1080 / 10 = 108 px
		// square.
		int width = SpotliveTabBarRootActivity.getScreenWidth() / 10;
		LinearLayout.LayoutParams editInfoParams = new LinearLayout.LayoutParams(width, width);
		editInfoIcon.setLayoutParams(editInfoParams);
		receiverName = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_order_edit_name"));
		receiverPhone = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_order_edit_phone"));
		receiverAddress = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_order_edit_address"));
		receiverName.setTextSize(textSize);
		receiverPhone.setTextSize(textSize);
		receiverAddress.setTextSize(textSize - 2);

		invoiceLayout = (LinearLayout) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_invoiceInfo"));
		invoiceTitleLabel = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_invoiceInfo_title"));
		invoiceTitleEdit = (AyEditText) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_invoiceInfo_context"));
		invoiceTitleLabel.setTextSize(textSize);
		invoiceTitleLabel.setText("发票抬头:");
		invoiceTitleEdit.setTextSize(textSize);

		commentTitleLabel = (TextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_comment_title"));
		commentEdit = (AyEditText) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_comment_context"));
		commentTitleLabel.setTextSize(textSize);
		commentTitleLabel.setText("订单备注:");
		commentEdit.setTextSize(textSize);
		commentEdit.setHint("限输入128个字符");
		// LengthFilter rejects characters beyond 128, enforcing the limit the hint states.
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(128) });
		optionListView = (ListView) orderView
				.findViewById(ResourceIndex.lookupId("R.id.shopping_check_order_Configuration_info_list"));
		shopListView = (ListView) orderView
				.findViewById(ResourceIndex.lookupId("R.id.shopping_check_order_shops_info_list"));
		shops = ShoppingCart.instance.getSelectedItems();
		initMoreButton();
		// initMoreButton always makes the arrow visible, so this overrides it: the arrow stays
		// only when more than three goods exist, since three or fewer are never collapsed.
		if (shops.size() > 3) {
			moreIcon.setVisibility(View.VISIBLE);
		} else {
			moreIcon.setVisibility(View.GONE);
		}
		refreshVisibleShops(expanded);
		shopAdapter = new ShopItemAdapter(context);
		shopListView.setAdapter(shopAdapter);
		AppUtils.setListViewHeight(shopListView);
		totalLabel = (PayTextView) orderView.findViewById(ResourceIndex
				.lookupId("R.id.shopping_check_order_bottom_total"));
		totalPrice = (PayTextView) orderView.findViewById(ResourceIndex
				.lookupId("R.id.shopping_check_order_bottom_total_price"));
		totalPrice.setTextColor(ThemeColors.colorRed);
		postageText = (PayTextView) orderView
				.findViewById(ResourceIndex.lookupId("R.id.shopping_check_order_bottom_postage"));
		taxText = (PayTextView) findChildView(orderView,
				ResourceIndex.lookupId("R.id.shopping_check_order_bottom_tax"));
		taxText.setTextColor(Color.GRAY);
		taxText.setTextSize(textSize - 1);

		List goodsListFromCartList = ShoppingCart.instance.getSelectedItems();

		// Tax label cases: a positive after-threshold tax, e.g. 12.5, gives "(含税¥ 12.5)". When it
		// is 0 and the total tax is positive, e.g. 8, the label is "(免税¥ 8.0)". When both are 0
		// the label is hidden. A negative after-threshold value leaves the text empty without
		// changing visibility.
		double taxAfterThr = ShoppingCart.instance.taxAfterThreshold(goodsListFromCartList);
		double taxTotal = ShoppingCart.instance.taxTotal(goodsListFromCartList);
		String tax_goods_price = "";
		if (taxAfterThr - 0 != 0) {
			if (taxAfterThr - 0 > 0) {
				taxText.setVisibility(View.VISIBLE);
				tax_goods_price = "(含税¥ " + taxAfterThr + ")";
			} 
		} else {
			if (taxTotal > 0) {
				tax_goods_price = "(免税¥ " + taxTotal + ")";
			} else {
				tax_goods_price = "";
				taxText.setVisibility(View.GONE);
			}
		}		
		taxText.setText(tax_goods_price); // 加上税款和免税款
		
		/*
		 * 获取订单运费
		 */
		Double fee = ShoppingCart.instance.selectedShippingFee();
		// A positive fee is shown in black with its amount; zero or less shows free shipping in
		// red.
		if (fee > 0) {
			postageText.setText(" 邮费: ¥ " + fee);

			postageText.setTextColor(Color.BLACK);
		} else {
			postageText.setText(" 包邮");
			postageText.setTextColor(ThemeColors.colorRed);

		}
		submitButton = (AyButton) orderView
				.findViewById(ResourceIndex.lookupId("R.id.shopping_check_order_bottom_post"));

		submitButton.setButtonText("确认订单");
		submitButton.setOnClickListener(new SubmitClickListener2(this));
		// The total comes from ShoppingCart.payableTotal rather than from the rows on screen.
		totalPrice.setText("¥ " + ShoppingCart.instance.payableTotal());
		totalPrice.setTextSize(textSize);
		optionAdapter = new OptionAdapter(context);

		optionListView.setAdapter(optionAdapter);
		// The height is set only after the adapter is attached, so the list already holds its
		// rows.
		AppUtils.setListViewHeight(optionListView);
		optionListView.setOnItemClickListener(new ItemClickListener2(this));
	}

	/**
	 * With no default address, a placeholder name is shown and the phone and address lines are
	 * hidden. Otherwise the name, phone and address texts come from orderNo, description and
	 * productName of the PaymentInfo.
	 */
	private void refreshReceiver() {
		PaymentInfo defaultAddress = ShoppingCart.instance.getDefaultAddress();
		if (defaultAddress == null) {
			receiverName.setText("收货人地址");
			receiverPhone.setVisibility(View.GONE);
			receiverAddress.setVisibility(View.GONE);
		} else {
			receiverPhone.setVisibility(View.VISIBLE);
			receiverAddress.setVisibility(View.VISIBLE);
			receiverName.setText(defaultAddress.orderNo);
			receiverPhone.setText(defaultAddress.description);
			receiverAddress.setText(defaultAddress.productName);
		}
	}

	/**
	 * Calls the inherited loadData with a fixed request id; no field of this screen is passed in
	 * explicitly.
	 */
	final void submitOrder() {
		loadData(null, null, "100000037", "", null);
	}

	/**
	 * optionMode is set before the sheet opens because onButtonClick reads it to decide which code
	 * the tapped position maps to.
	 */
	final void showPayTypeDialog() {
		optionMode = 0;
		loadOptions(optionMode);
		showOptionDialog();
	}

	final void showPostTypeDialog() {
		optionMode = 1;
		loadOptions(optionMode);
		showOptionDialog();
	}

	final void showInvoiceTypeDialog() {
		optionMode = 2;
		loadOptions(optionMode);
		showOptionDialog();
	}

	/**
	 * optionLabels must already be filled by loadOptions. The cast needs the context to be a
	 * FragmentActivity. Because the listener is this module, taps reach onButtonClick.
	 */
	private void showOptionDialog() {
		ActionSheet.create(context, ((FragmentActivity) context).getSupportFragmentManager())
				.setCancelButtonTitle("Cancel").addButtons(optionLabels).setCancelable(true).setListener(this)
				.show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onButtonClick(ActionSheet actionSheet, int position) {
		switch (optionMode) {
		case 0:
			switch (position) {
			case 0:
				payType = 1;
				break;
			case 1:
				payType = 2;
				break;
			}
			break;
		case 1:
			switch (position) {
			case 0:
				postType = 1;
				break;
			case 1:
				postType = 2;
				break;
			case 2:
				postType = 3;
				break;
			}
			break;
		case 2:
			switch (position) {
			case 0:
				invoiceType = 0;
				break;
			case 1:
				invoiceType = 1;
				break;
			case 2:
				invoiceType = 2;
				break;
			}
			// Passing false persists the new invoice type without checking the title text.
			applyInvoiceInfo(false);
			break;
		}
		// saveSelection writes the pay or post code to prefs and restoreSelection reads it back
		// into the static field and ShoppingCart. In invoice mode both reach their default branch
		// and do nothing.
		saveSelection(optionMode);
		restoreSelection(optionMode);
		buildSummaryItems();// 构造方法里已经调用过了，在这里是要更新summaryItems里的value
		if (optionAdapter != null)
			optionAdapter.notifyDataSetChanged();
		// Reloads the invoice state just saved by applyInvoiceInfo and shows or hides the title
		// area to match.
		refreshInvoiceView();

	}

	@SuppressWarnings("unchecked")
	private void loadOptions(int option) {
		currentOptions = new ArrayList();
		switch (option) {
		case 0:
			currentOptions.add("支付宝快捷支付");
			if (EngineCore.uniKey.equals("APP_KEY_PLACEHOLDER_UNIONPAY")) {
				currentOptions.add("银联支付");
			}
			break;
		case 1:
			currentOptions.add("周末配送");
			currentOptions.add("工作日配送");
			currentOptions.add("工作日或周末配送");
			break;
		case 2:
			currentOptions.add("不开发票");
			currentOptions.add("个人");
			currentOptions.add("公司");
			break;
		}
		
		int size = currentOptions.size();
		
		optionLabels = new String[size];
		
		// The array is sized exactly to the list, so toArray fills it in place.
		currentOptions.toArray(optionLabels);
	}

	/**
	 * Stores the code as a one-key JSON string; commit writes synchronously, so restoreSelection
	 * called right after sees the new value.
	 */
	private void saveSelection(int optionMode2) {
		JSONObject jsonarr = new JSONObject();
		switch (optionMode2) {
		case 0:// 支付方式
			try {
				jsonarr.put("savePayState", payType);
				EngineCore.prefs.edit().putString("savePayState_sharedp_key", jsonarr.toString()).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:// 送货方式
			try {
				jsonarr.put("savePostState", postType);
				EngineCore.prefs.edit().putString("savePostState_sharedp_key", jsonarr.toString()).commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Static, so it updates the shared codes without an instance. An unset pref yields "", whose
	 * parse throws JSONException; that is caught and the code keeps its current value. A stored 0
	 * is turned into 1, for example a saved pay code of 0 becomes 1.
	 */
	public static void restoreSelection(int optionMode2) {
		switch (optionMode2) {
		case 0:// 支付方式
			try {
				String date = EngineCore.prefs.getString("savePayState_sharedp_key", "");
				JSONObject jsobj = new JSONObject(date);
				payType = jsobj.getInt("savePayState");
				if (payType == 0) {// 支付宝默认支付
					payType = 1;
				}
				ShoppingCart.payWay = payType;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:// 送货方式
			try {
				String date = EngineCore.prefs.getString("savePostState_sharedp_key", "");
				JSONObject jsobj = new JSONObject(date);
				postType = jsobj.getInt("savePostState");
				if (postType == 0) {
					postType = 1;
				}
				ShoppingCart.postGoodsTime = postType;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		DebugLog.print("当前状态", "postStateCurrent = " + postType);
		DebugLog.print("当前状态", "payStateCurrent = " + payType);
	}

	/**
	 * Loads the type and titles from prefs first, so the stored type replaces the in-memory one.
	 * Type 0 hides the title area; types 1 and 2 put that type's saved title into the edit box.
	 */
	private void refreshInvoiceView() {
		loadInvoiceInfo();
		boolean vis = invoiceType == 0;
		invoiceLayout.setVisibility(vis ? View.GONE : View.VISIBLE);
		invoiceTitleLabel.setText("发票抬头:");
		if (invoiceType == 1)
			invoiceTitleEdit.setText(personalInvoiceTitle);
		else if (invoiceType == 2)
			invoiceTitleEdit.setText(companyInvoiceTitle);
		invoiceTitleEdit.setHint(invoiceHint);
		invoiceTitleEdit.setEnabled(true);
	}

	/**
	 * Returns false only when success is true, an invoice is wanted, and the trimmed text is empty
	 * or equals the hint; then a toast shows and nothing is saved. For example, company type with
	 * input "  ABC " stores "ABC". Passing null for the other type's title makes saveInvoiceInfo
	 * keep the stored static one.
	 */
	boolean applyInvoiceInfo(boolean success) {
		if (invoiceType != 0) {
			if (success) {
				invoiceTitleInput = invoiceTitleEdit.getText().toString().trim();
				if (invoiceTitleInput.equals("") || invoiceTitleInput.equals(invoiceHint)) {
					Toast.makeText(context, invoiceHint, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		switch (invoiceType) {
		case 0:
			saveInvoiceInfo(invoiceType, null, null);
			break;
		case 1:
			if (success)
				personalInvoiceTitle = invoiceTitleInput;
			saveInvoiceInfo(invoiceType, personalInvoiceTitle, null);
			break;
		case 2:
			if (success)
				companyInvoiceTitle = invoiceTitleInput;
			saveInvoiceInfo(invoiceType, null, companyInvoiceTitle);
			break;
		}
		// success
		ShoppingCart.invoiceType = invoiceType;
		ShoppingCart.invoiceTitle = invoiceTitleInput;
		return true;
	}

	/**
	 * Fields are assigned in order, so a key missing from the stored JSON throws after the earlier
	 * ones are already set. An empty pref fails at the parse and leaves all three fields
	 * unchanged.
	 */
	private static void loadInvoiceInfo() {
		String shared_date_string = EngineCore.prefs.getString("invoiceInfo", "");
		JSONObject json_data = null;
		try {
			json_data = new JSONObject(shared_date_string);

			invoiceType = json_data.getInt("invoiceInfo_state_key");
			personalInvoiceTitle = json_data.getString("invoiceInfo_taitou_geren_key");
			companyInvoiceTitle = json_data.getString("invoiceInfo_taitou_com_key");

			if (invoiceType == 0) {
				invoiceType = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null title argument falls back to the current static title, so saving one invoice type
	 * does not drop the other type's title; commit writes synchronously before refreshInvoiceView
	 * reads it back.
	 */
	private void saveInvoiceInfo(int stateId, String geren_taitou, String com_taitou) {
		JSONObject json_data = new JSONObject();

		try {
			json_data.put("invoiceInfo_state_key", stateId);

			if (geren_taitou != null) {
				json_data.put("invoiceInfo_taitou_geren_key", geren_taitou);
			} else {
				json_data.put("invoiceInfo_taitou_geren_key", personalInvoiceTitle);
			}

			if (com_taitou != null) {
				json_data.put("invoiceInfo_taitou_com_key", com_taitou);
			} else {
				json_data.put("invoiceInfo_taitou_com_key", companyInvoiceTitle);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		EngineCore.prefs.edit().putString("invoiceInfo", json_data.toString()).commit();
	}

	/**
	 * Draws one row per summaryItems entry (title, current value and a right arrow); getItem
	 * returns the position and every id is 0.
	 */
	class OptionAdapter extends BaseAdapter {
		Context context;
		LinearLayout itemView;

		@SuppressWarnings("unchecked")
		public OptionAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return summaryItems.size();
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
			ModuleViews holder;
			// Row views are inflated only when none is recycled; the holder kept in the tag saves
			// repeating the findViewById lookups on reuse.
			if (convertView == null) {
				holder = new ModuleViews();
				itemView = (LinearLayout) View.inflate(context,
						ResourceIndex.lookupId("R.layout.shopping_check_order_cf_info_list_item"), null);
				holder.titleText = (TextView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.shopping_check_order_cf_list_item_txt"));
				holder.titleText.setTextSize(textSize);
				holder.priceText = (TextView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.shopping_check_order_cf_list_item_currentstate"));
				holder.priceText.setTextSize(textSize - 1);
				holder.logoImage = (SpotliveImageView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.shopping_check_order_cf_list_item_img"));
				itemView.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ModuleViews) convertView.getTag();
			}
			OptionItem item = (OptionItem) summaryItems.get(position);
			
			holder.titleText.setText(item.title);
			holder.priceText.setText(item.value);
			holder.logoImage.setImageResource(ResourceIndex.lookupId("R.drawable.vanilla_right"));
			
			return convertView;
		}
	}

	class OptionItem {
		public String title;
		public String value;
	}

	/**
	 * Draws visibleShops, so the collapsed or expanded state set by refreshVisibleShops decides
	 * the row count.
	 */
	class ShopItemAdapter extends BaseAdapter {
		Context context;
		LinearLayout itemView;
		LinearLayout.LayoutParams iconParams;
		int itemSize;

		public ShopItemAdapter(Context context) {
			this.context = context;
			// One fifth of the screen width, for example 1080 / 5 = 216 px.
			itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
			iconParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		}

		@Override
		public int getCount() {
			return visibleShops.size();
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
			ModuleViews holder;
			if (convertView == null) {
				holder = new ModuleViews();
				itemView = (LinearLayout) View.inflate(context,
						ResourceIndex.lookupId("R.layout.check_order_list_item"), null);
				holder.subtitleText = (TextView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.check_order_list_item_name_context"));
				holder.subtitleText.setTextSize(textSize);
				holder.countText = (TextView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.check_order_list_item_num_context"));
				holder.countText.setTextSize(textSize);
				holder.statusText = (TextView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.check_order_list_item_price_context"));
				holder.statusText.setTextSize(textSize);
				holder.footerText = (TextView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.check_order_list_item_tax_context"));
				holder.footerText.setTextSize(textSize - 2);
				holder.footerText.setTextColor(Color.GRAY);
				holder.logoImage = (SpotliveImageView) itemView
						.findViewById(ResourceIndex.lookupId("R.id.check_order_list_item_shopimg"));
				holder.nameText = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.check_order_list_attrs"));
				holder.nameText.setTextSize(textSize - 1);
				holder.nameText.setTextColor(Color.GRAY);
				itemView.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
				holder.subtitleText.setMaxLines(2);
				holder.subtitleText.setEllipsize(TextUtils.TruncateAt.END);
				convertView = itemView;
				convertView.setTag(holder);
			} else {
				holder = (ModuleViews) convertView.getTag();
			}
			Goods good = (Goods) visibleShops.get(position);
			holder.subtitleText.setText(good.getGoodsName());
			holder.countText.setText("x" + good.getGoodsNum());
			holder.statusText.setText("¥ " + good.getGoodsPrice());
			
			/**
			 * 显示每个商品的税额
			 */
			if (EngineCore.uniKey.equals("APP_KEY_PLACEHOLDER_TAX")) {
				holder.footerText.setVisibility(View.VISIBLE);
				holder.footerText.setText("税:¥ " + ShoppingCart.instance.taxOfItem(good));
			} else {
				holder.footerText.setVisibility(View.GONE);
			}
			
			
			String attrsString = ShoppingCart.instance.describeAttributes(good);
			// Null or empty attribute text hides the line rather than leaving an empty gap.
			if (attrsString==null || "".equals(attrsString)) {
				holder.nameText.setVisibility(View.GONE);
			}else {
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(attrsString);
			}

			// Request params are built from the goods image id, and the URL also includes the
			// modify time; both go to load together with the hasImage flag and the default image.
			holder.mediaHelper = AppUtils.createRequestParams("" + good.getGoodsImageId(), "0",
					AppSettings.screenSizeKey, "explorer", "0_0");
			String url = AppUtils.buildItemImageUrl(currentItemInfo, good.getModifyTime() + "", holder.mediaHelper);

			holder.logoImage.load(good.getHasImage(), url, holder.mediaHelper, null, AppSettings.defaultImageRes,
					true);

			return convertView;
		}
	}
}
