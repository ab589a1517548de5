/*
 * Shows the fare breakdown for the order in OrderConfirmModule.sOrder and refines it with a Baidu
 * driving route. initView fills in the base distance and base fare, shows a price of 0, and then
 * searchRoute asks for a route from the first stop to the last through the middle ones.
 * RoutePlanListener sums the route length and calls updateFare, which sets the total distance, the
 * extra distance and charge, and the final price. releaseResources destroys the route search, so
 * it expects initView to have created it.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsModule extends SpotliveModule {

	int textSize = AppSettings.listPageSize - 2;
	RelativeLayout detailsView;
	TextView moneyText, allTitleText, allDistanceText, baseDistanceText,
			baseMoneyText, moreDistanceText, moreMoneyText;
	RoutePlanSearch routeSearch;
	/**
	 * Built during field initialization, before the constructor body runs, and handed to the route
	 * search in initView.
	 */
	OnGetRoutePlanResultListener routeListener = new RoutePlanListener(
			OrderDetailsModule.this);
	LoadingDialog loadingDialog;

	public OrderDetailsModule(Context context) {
		super(context);
		// Created once and reused: searchRoute shows it, and RoutePlanListener dismisses it on
		// every outcome.
		loadingDialog = new LoadingDialog(context, 0);
	}

	@Override
	public void bindEntry(EngineEvent e) {
		setTitleText("");
		initView();
	}

	private void initView() {
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(routeListener);
		detailsView = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.suyun_order_details"), null);
		listContainer.addView(detailsView, fullParams);

		moneyText = (TextView) findChildView(
				detailsView,
				ResourceIndex.lookupId("R.id.suyun_order_details_money"));
		allTitleText = (TextView) findChildView(
				detailsView,
				ResourceIndex
						.lookupId("R.id.suyun_order_details_all_title"));
		allDistanceText = (TextView) findChildView(
				detailsView,
				ResourceIndex
						.lookupId("R.id.suyun_order_details_all_distance"));
		baseDistanceText = (TextView) findChildView(
				detailsView,
				ResourceIndex
						.lookupId("R.id.suyun_order_details_base_distance"));
		baseMoneyText = (TextView) findChildView(
				detailsView,
				ResourceIndex
						.lookupId("R.id.suyun_order_details_base_money"));
		moreDistanceText = (TextView) findChildView(
				detailsView,
				ResourceIndex
						.lookupId("R.id.suyun_order_details_more_distance"));
		moreMoneyText = (TextView) findChildView(
				detailsView,
				ResourceIndex
						.lookupId("R.id.suyun_order_details_more_money"));

		allTitleText.setTextSize(textSize);
		allDistanceText.setTextSize(textSize);
		baseDistanceText.setTextSize(textSize);
		baseMoneyText.setTextSize(textSize);
		moreDistanceText.setTextSize(textSize);
		moreMoneyText.setTextSize(textSize);

		allTitleText.setText("");
		baseDistanceText.setText("" + OrderConfirmModule.sOrder.distanceFare
				+ "");
		baseMoneyText
				.setText(OrderConfirmModule.sOrder.baseFare + "");
		moreDistanceText.setText("超里程费(超出0公里)");
		moreMoneyText.setText("");

		// The price shows 0 until a route result arrives.
		OrderConfirmModule.showPrice(0,
				OrderConfirmModule.sOrder.getVehicleType(), moneyText);
		searchRoute();
	}

	// 算价：起步价+超里程费
	void updateFare(double distance) {

		// sOrder.distanceFare acts as the distance covered by the base fare, and timeFare as the
		// rate per unit of extra distance. Example: a 12.3 route with distanceFare 5 is 7.3 over;
		// at a timeFare of 2.5 that is 18.25, rounded to 18, and with a base fare of 30 the price
		// shown is 48.
		double overDistance = AppUtils.roundToDecimals(Double.valueOf(distance
				- (double) OrderConfirmModule.sOrder.distanceFare), 1);
		// A route shorter than the included distance carries no extra charge.
		if (overDistance < 0) {
			overDistance = 0;
		}
		allDistanceText.setText(distance + "");
		moreDistanceText.setText("超里程费(超出" + overDistance + "");
		double moreMoney = AppUtils.roundToDecimals(Double
				.valueOf(overDistance * OrderConfirmModule.sOrder.timeFare),
				0);
		moreMoneyText.setText(moreMoney + "");
		OrderConfirmModule.showPrice(
				AppUtils.roundToDecimals(Double.valueOf(moreMoney), 0)
						.doubleValue() + OrderConfirmModule.sOrder.baseFare,
				OrderConfirmModule.sOrder.getVehicleType(), moneyText);
	}

	private void searchRoute() {
		List addresses = OrderConfirmModule.sOrder.getRoute().getAddresses();
		int total = addresses.size();
		// With fewer than two stops, no search runs, no dialog shows and the price stays at 0.
		if (total >= 2) {
			String from = ((SuyunAddress) addresses.get(0)).address;
			String to = ((SuyunAddress) addresses.get(total - 1)).address;
			PlanNode stNode = PlanNode.withCityNameAndPlaceName("", from);
			PlanNode enNode = PlanNode.withCityNameAndPlaceName("", to);
			List passNodes = new ArrayList();
			if (total > 2) {
				for (int i = 1; i < total - 1; i++) {
					passNodes.add(PlanNode.withCityNameAndPlaceName("",
							((SuyunAddress) addresses.get(i)).address));
				}
			}
			// The search runs asynchronously, and its result comes back through routeListener.
			routeSearch.drivingSearch((new DrivingRoutePlanOption()).from(
					stNode).to(enNode).passBy(passNodes));
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		routeSearch.destroy();
	}
}
