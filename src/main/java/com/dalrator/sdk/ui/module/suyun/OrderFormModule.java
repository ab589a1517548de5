/*
 * Builds the order-entry form of a multi-stop transport booking and turns its input into a
 * TransportOrder for the next page. bindEntry inflates the layout and attaches this package's
 * listener classes, which write back into package-private fields here: needsMoving and
 * needsReceipt from the toggles, and requestType and editIndex before the editor or route picker
 * is launched. onEmptyHint then uses requestType to decide whether returned content updates one
 * address row or replaces the whole list. submitOrder checks that every address is filled and a
 * use time is chosen, then stores the order in the static OrderConfirmModule.sOrder before opening
 * the next page.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.AyListView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;

import java.util.ArrayList;
import java.util.List;

public class OrderFormModule extends SpotliveModule {

	/**
	 * Seeds the list with two blank addresses, so the form starts with two rows; submitOrder
	 * refuses to go on while any row's address is still empty.
	 */
	public OrderFormModule(Context context) {
		super(context);
		SuyunAddress address = new SuyunAddress();
		address.address = "";
		SuyunAddress addres = new SuyunAddress();
		addres.address = "";
		addresses.add(address);
		addresses.add(addres);
	}

	/**
	 * The view fields that the listeners and submitOrder read stay null until this builds the
	 * layout.
	 */
	@Override
	public void bindEntry(EngineEvent e) {
		setTitle3("完善订单信息");
		buildLayout();
	}

	LinearLayout rootLayout;
	RelativeLayout commonLayout;
	TextView commonTitle;
	AyListView addressList;
	AddressListAdapter addressAdapter;
	AyButton nextButton;
	AyButton addButton;
	TextView timeText;
	RelativeLayout timeLayout;
	AyEditText commentInput;
	TextView commentTitle;

	/**
	 * Icons are sized to one fourteenth of the screen width by integer division, e.g. a 1080 px
	 * wide screen gives 77 px squares.
	 */
	public static int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 14;
	/**
	 * Enforced by the LengthFilter on the comment box and shown in its hint.
	 */
	int maxCommentLength = 60;
	/**
	 * Form text is two sizes below the shared list page size.
	 */
	int textSize = AppSettings.listPageSize - 2;

	/**
	 * Inflates the order layout into the list container, binds the common-route header and demand
	 * toggles, then the buttons, address list, time row and comment box.
	 */
	private void buildLayout() {
		rootLayout = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.suyun_order"), null);
		listContainer.addView(rootLayout, fullParams);
		bindCommonRouteViews();
		bindDemandViews();

		addButton = (AyButton) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_add"));
		addButton.setButtonText("添加下一个目的地");
		addButton.setButtonTextSize(textSize);
		addButton.setOnClickListener(new AddDestinationClickListener(this));

		nextButton = (AyButton) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_next"));
		nextButton.setButtonText("下一步");
		nextButton.setButtonTextSize(textSize);
		nextButton.setOnClickListener(new NextStepClickListener(this));

		addressList = (AyListView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_address_list"));
		addressAdapter = new AddressListAdapter(context);
		// The adapter gets the module's own list, so rows added by addAddress or filled in by
		// onEmptyHint show after notifyDataSetChanged.
		addressAdapter.setAddresses(addresses);
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(new AddressItemClickListener(this));
		addressList.setOnItemLongClickListener(new ItemRemoveListener(this));

		timeLayout = (RelativeLayout) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_choose_time_layout"));
		timeText = (TextView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_choose_time"));
		timeText.setTextSize(textSize);
		timeText.setTextColor(AppSettings.textColorAccent);
		// setBounds is needed because setCompoundDrawables draws with the drawable's current
		// bounds rather than its intrinsic size.
		Drawable timeDrawable = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.suyun_time"));
		timeDrawable.setBounds(0, 0, iconSize, iconSize);
		timeText.setCompoundDrawables(timeDrawable, null, null, null);
		timeLayout.setOnClickListener(new OrderPageClickListener(this));
		
		commentInput = (AyEditText) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_comment_context"));
		commentTitle = (TextView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_comment_title"));
		Drawable commonDrawable = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.suyun_common"));
		commonDrawable.setBounds(0, 0, iconSize, iconSize);
		commentTitle.setCompoundDrawables(commonDrawable, null, null, null);
		commentTitle.setTextSize(textSize);
		commentTitle.setText("给司机捎句话:");
		commentInput.setTextSize(textSize);
		commentInput.setHint("限输入" + maxCommentLength + "个字符");
		commentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCommentLength) });
	}

	TextView commonRoutesTitle;

	/**
	 * Binds the header that opens the common-route picker; commonRoutesTitle shows the picked
	 * route's title and submitOrder later reads it as the route title.
	 */
	private void bindCommonRouteViews() {
		commonLayout = (RelativeLayout) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_common_layout"));
		commonTitle = (TextView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_common_title"));
		commonRoutesTitle = (TextView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_common_routes_title"));
		commonRoutesTitle.setTextSize(textSize);
		commonRoutesTitle.setTextColor(0xFFFFFFFF);
		commonTitle.setText("直接选择常用路线");
		commonTitle.setTextSize(textSize);
		commonTitle.setTextColor(0xFFFFFFFF);
		Drawable commonTitleDrawable = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.suyun_choose_route"));
		commonTitleDrawable.setBounds(0, 0, iconSize, iconSize);
		commonTitle.setCompoundDrawables(commonTitleDrawable, null, null, null);
		commonLayout.setOnClickListener(new CommonRoutesClickListener(this));
	}

	TextView postText;
	TextView postText1;
	TextView formText;
	LinearLayout postLayout;

	/**
	 * Both toggles start with the gray border, matching needsMoving and needsReceipt starting
	 * false; the toggle listeners change border and flag together.
	 */
	private void bindDemandViews() {
		postLayout = (LinearLayout) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_demand_post_layout"));
		postText = (TextView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_demand_post"));
		postText1 = (TextView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_demand_post_1"));
		formText = (TextView) findChildView(rootLayout, ResourceIndex.lookupId("R.id.suyun_order_demand_form"));

		postLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_white_bian_gray"));
		formText.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_white_bian_gray"));
		postLayout.setOnClickListener(new DemandPostToggleListener(this));
		formText.setOnClickListener(new DemandFormToggleListener(this));
	}

	/**
	 * Appends a blank row and refreshes the list; the new row blocks submitOrder until it is
	 * edited.
	 */
	final void addAddress() {
		SuyunAddress address = new SuyunAddress();
		address.address = "";
		addresses.add(address);
		addressAdapter.setAddresses(addresses);
		addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns at the first blank address, so only one toast shows even when several rows are
	 * empty.
	 */
	final void submitOrder() {
		String comment = commentInput.getText().toString().trim();
		String useTime = timeText.getText().toString().trim();

		// 地址检查
		for (SuyunAddress address : (List<SuyunAddress>) addresses) {
			if (address.address.equals("")) {
				Toast.makeText(context, "请先编辑地址", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// 用车时间检查
		if (useTime.equals("")) {
			// A blank use time stops submission with a toast and leaves sOrder untouched.
			Toast.makeText(context, "请选择用车时间", Toast.LENGTH_SHORT).show();
		} else {
			SuyunRoute route = new SuyunRoute();
			// The title is whatever the header shows: the last picked common route's title, or the
			// layout's own text if none was picked.
			route.routeTitle = commonRoutesTitle.getText().toString().trim();
			route.setRoute(addresses);
			// The order is handed over through the static OrderConfirmModule.sOrder, so it must be
			// set before the next page opens; each successful submit replaces the earlier order.
			OrderConfirmModule.sOrder = new TransportOrder();
			OrderConfirmModule.sOrder.setNeedsMoving(needsMoving);
			OrderConfirmModule.sOrder.setNeedsReceipt(needsReceipt);
			OrderConfirmModule.sOrder.setRoute(route);
			OrderConfirmModule.sOrder.setCargo(comment);
			OrderConfirmModule.sOrder.setUseTime(useTime);
			// Vehicle type and all three fares come from TransportOrder's static defaults,
			// overwriting the instance start values of 33, 5 and 3.
			OrderConfirmModule.sOrder.setVehicleType(TransportOrder.defaultVehicleType);
			OrderConfirmModule.sOrder.distanceFare = TransportOrder.defaultDistanceFare;
			OrderConfirmModule.sOrder.baseFare = TransportOrder.defaultBaseFare;
			OrderConfirmModule.sOrder.timeFare = TransportOrder.defaultTimeFare;
			AppUtils.openItemActivity(null, null, 100000058, "", null, EngineCore.prefs, context);
		}
	}

	/**
	 * Receives driving route results for this module; a null or failed result shows a not-found
	 * toast.
	 */
	OnGetRoutePlanResultListener routePlanListener = new RoutePlanResultListener(this);

	boolean needsMoving = false;
	boolean needsReceipt = false;
	SuyunRoute selectedCommonRoute;
	/**
	 * Set by the listeners before a page is launched, 1 for an address edit and 2 for a common
	 * route; onEmptyHint reads it to decide how to apply the returned content.
	 */
	int requestType = 1;
	/**
	 * Index of the row that a requestType 1 result is written into, set together with it by
	 * AddressItemClickListener.
	 */
	int editIndex = 0;

	/**
	 * Raw list of SuyunAddress rows shared with the address adapter; requestType 2 in onEmptyHint
	 * replaces it with the picked route's list.
	 */
	List addresses = new ArrayList();

	@Override
	public void onEmptyHint(String content) {
		super.onEmptyHint(content);
		switch (requestType) {
		case 1:
			// Fields are copied into the existing row object instead of replacing it, so the list
			// and adapter keep the same element at editIndex.
			SuyunAddress result = SuyunAddress.fromJson(content);
			SuyunAddress address = (SuyunAddress) addresses.get(editIndex);
			address.address = result.address;
			address.name = result.name;
			address.phone = result.phone;
			address.lat = result.lat;
			address.lon = result.lon;
			addressAdapter.setAddresses(addresses);
			addressAdapter.notifyDataSetChanged();
			break;
		case 2:
			// Only the first route parsed from the content is used, and its title replaces the
			// header text that submitOrder reads.
			selectedCommonRoute = (SuyunRoute) RouteStore.routesFromJsonStr(content).get(0);
			commonRoutesTitle.setText(selectedCommonRoute.routeTitle);
			addresses = selectedCommonRoute.getRoute();
			addressAdapter.setAddresses(addresses);
			addressAdapter.notifyDataSetChanged();
			break;
		case 3:
			// The content itself becomes the use-time text; this case then falls into default,
			// which only breaks.
			timeText.setText(content);
		default:
			break;
		}
	}
}
