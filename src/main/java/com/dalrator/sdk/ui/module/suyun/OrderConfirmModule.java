/*
 * Builds the order confirmation screen for the order held in the static sOrder. bindEntry inflates
 * the layout and wires the map, route list, vehicle-type list and price labels, then starts a
 * Baidu driving route search over the order's addresses. The search result reaches
 * RoutePlanResultListener2, which stores distanceKm and calls refreshPrice. Vehicle-type taps go
 * through CarTypeClickListener, which updates selectedCar and also calls refreshPrice. Prices come
 * from calcPrice using the selected FareCalculator, and showPrice styles the figure with size and
 * colour spans. sOrder must be set before bindEntry, and releaseResources clears it and destroys
 * the map.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.LoadingDialog;
import com.dalrator.sdk.ui.view.MessageDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderConfirmModule extends SpotliveModule implements ActionSheet.ActionSheetListener {
    /**
     * Must be non-null before bindEntry runs, because initViews, initCarTypes and planRoute
     * dereference it without a check. releaseResources sets it back to null.
     */
    public static TransportOrder sOrder;
    LinearLayout mapWrapper;
    BaiduMap baiduMap;
    MapView mapView;
    ScrollView scrollView;
    LinearLayout contentLayout;
    LinearLayout orderView;
    FrameLayout mapContainer;
    TextView timeText;
    AyListView routeList;
    AyListView carTypeList;
    TextView payTypeText;
    TextView moneyText;
    TextView demandText;
    TextView rulesText;
    TextView totalDisTitle;
    TextView totalDisText;
    TextView baseMoneyTitle;
    TextView baseMoneyText;
    TextView moreDisTitle;
    TextView moreDisText;
    AyButton okButton;
    AddressListAdapter routeAdapter;
    RoutePlanSearch routeSearch;
    /**
     * Raw list of FareCalculator entries, cast on every read. An entry's index is its row position
     * in carTypeList and the value stored in selectedCar.
     */
    List carTypes;
    CarTypeAdapter carTypeAdapter;
    RouteSearchTask pickerSource;
    /**
     * Base text size for this screen, two below AppSettings.listPageSize. Most labels use one less
     * again, and the vehicle-type rows use it as is.
     */
    int fontSize = AppSettings.listPageSize - 2;
    /**
     * Index into carTypes of the last tapped vehicle type, or -1 before any tap. At -1,
     * refreshPrice prices entry 0, which initCarTypes marks as enabled.
     */
    int selectedCar = -1;
    /**
     * Route length in kilometres, set by the route search listener. It stays 0.0 until a result
     * arrives, so any price computed before then is just the type's base fare.
     */
    double distanceKm = 0.0;
    /**
     * Key into payOptions. It starts at 1, and onOtherButtonClick maps sheet index 0 to 1 and
     * index 1 to 2.
     */
    int payType = 1;
    String[] payLabels;
    /**
     * Keys are autoboxed Integers 1 and 2, so a lookup must pass an int or Integer; a long or
     * String key would find nothing.
     */
    Map payOptions;

    /**
     * The list is converted to a String array for the ActionSheet. The array's order fixes the
     * index that the sheet later passes to onOtherButtonClick.
     */
    private void initPayLabels() {
        List pms = new ArrayList();
        pms.add("");
        payLabels = (String[]) pms.toArray(new String[pms.size()]);
    }

    private void initPayOptions() {
        // The map is filled only once, so calling this again keeps the existing entries.
        if (payOptions == null) {
            payOptions = new HashMap();
            payOptions.put(1, "");
            payOptions.put(2, "");
        }
    }

    /**
     * Casts context to FragmentActivity to reach its fragment manager, so this module must be
     * hosted by one. The sheet reports choices to this object through onOtherButtonClick and
     * onDismiss.
     */
    final void showPayTypeDialog() {
        ActionSheet.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager())
                .setCancelButtonTitle("Cancel").setOtherButtonTitles(payLabels)
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    public OrderConfirmModule(Context context) {
        super(context);
        // The dialogs and pay data are built in the constructor, so they exist before bindEntry's
        // planRoute shows progressDialog and before any click listener uses waitDialog.
        progressDialog = new LoadingDialog(context, 0);

        waitDialog = new MessageDialog(context);
        initPayLabels();
        initPayOptions();
    }

    LoadingDialog progressDialog;
    MessageDialog waitDialog;
    /**
     * Created at field initialization, before the constructor body runs, and attached to
     * routeSearch in initViews.
     */
    OnGetRoutePlanResultListener routeListener = new RoutePlanResultListener2(this);

    @Override
    public void bindEntry(EngineEvent mainentry) {
        // The order of these calls matters: initViews creates routeSearch, the adapters and the
        // labels that planRoute and its result callback depend on.
        setTitle3("");
        initViews();
        planRoute();
    }

    private void initCarTypes() {
        // An existing list is kept, and the two entries below are appended to it.
        if (carTypes == null) {
            carTypes = new ArrayList();
        }
        // Two vehicle types are offered, built from 1 and 3 together with the shared order. The
        // first starts enabled, so it shows the selection icon and is the one priced while
        // selectedCar is -1.
        FareCalculator temp1 = new FareCalculator(1, sOrder);
        temp1.enabled = true;
        FareCalculator temp2 = new FareCalculator(3, sOrder);
        carTypes.add(temp1);
        carTypes.add(temp2);
    }

    @Override
    public void onPauseSuspend() {
        super.onPauseSuspend();
        // Map lifecycle calls are forwarded only after initViews has created mapView.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    private void initViews() {
        // The search is created and given its listener here, before planRoute issues the request.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(routeListener);
        orderView = (LinearLayout) (View.inflate(context, ResourceIndex.lookupId("R.layout.suyun_order_makesure"), null));
        listContainer.addView(orderView, fullParams);

        scrollView = (ScrollView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_scroll")));
        contentLayout = (LinearLayout) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_main")));
        mapContainer = (FrameLayout) (findChildView(orderView, ResourceIndex.lookupId("R.id.map_content")));
        // The map area spans the full width (-1 is MATCH_PARENT) and is half as tall as the value
        // SpotlightTabBarHeight returns.
        int height = SpotliveTabBarRootActivity.SpotlightTabBarHeight() / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
        mapContainer.setLayoutParams(params);
        mapWrapper = (LinearLayout) (View.inflate(context, ResourceIndex.lookupId("R.layout.baidu_map"), null));
        mapContainer.addView(mapWrapper);
        mapView = (MapView) (mapWrapper.findViewById(ResourceIndex.lookupId("R.id.bmapView")));
        baiduMap = mapView.getMap();
        baiduMap.setMapType(1);
        mapView.showZoomControls(false);
        // Lets the map pan without the ScrollView stealing the drag.
        baiduMap.setOnMapTouchListener(new MapTouchScrollListener(this));
        timeText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_time")));
        routeList = (AyListView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_route")));
        carTypeList = (AyListView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_allcar")));
        // carTypes must be filled before the adapter is attached, because getCount and getView
        // read the list directly.
        initCarTypes();
        carTypeAdapter = new CarTypeAdapter(context);
        carTypeList.setAdapter(carTypeAdapter);
        carTypeList.setOnItemClickListener(new CarTypeClickListener(this));

        payTypeText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_choose_pay_title")));

        moneyText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_choose_pay_money")));
        demandText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_demand")));
        rulesText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_rules")));
        Drawable rulesDra = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.suyun_rules"));
        // Icons are bounded to an OrderFormModule.iconSize square, which setCompoundDrawables
        // requires; without bounds the drawable would not be sized.
        rulesDra.setBounds(0, 0, OrderFormModule.iconSize, OrderFormModule.iconSize);
        rulesText.setCompoundDrawables(rulesDra, null, null, null);
        rulesText.setOnClickListener(new RulesClickListener(this));
        String reqDes = sOrder.describeRequirements();
        // The requirements line is shown only when describeRequirements returns a non-empty
        // string. Otherwise it is set to GONE and takes no space.
        if (!reqDes.equals("")) {
            demandText.setText("" + reqDes);
            demandText.setVisibility(View.VISIBLE);
        } else {
            demandText.setVisibility(View.GONE);
        }
        okButton = (AyButton) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_ok")));
        okButton.setButtonText("");
        okButton.setOnClickListener(new RouteRequestClickListener(this));
        totalDisTitle = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_total_dis_title")));
        totalDisText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_total_dis")));
        baseMoneyTitle = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_base_money_title")));
        baseMoneyText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_base_money")));
        moreDisTitle = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_more_dis_title")));
        moreDisText = (TextView) (findChildView(orderView, ResourceIndex.lookupId("R.id.suyun_order_sure_more_dis")));
        totalDisTitle.setText("");
        totalDisText.setText("");
        baseMoneyTitle.setText("");
        // These labels show the order's fare fields as they stand when the view is built.
        baseMoneyText.setText(sOrder.baseFare + "");
        moreDisTitle.setText("");
        moreDisText.setText("" + sOrder.timeFare);
        totalDisTitle.setTextSize(fontSize - 1);
        totalDisText.setTextSize(fontSize - 1);
        baseMoneyTitle.setTextSize(fontSize - 1);
        baseMoneyText.setTextSize(fontSize - 1);
        moreDisTitle.setTextSize(fontSize - 1);
        moreDisText.setTextSize(fontSize - 1);
        demandText.setTextSize(fontSize - 1);
        timeText.setTextSize(fontSize);
        payTypeText.setTextSize(fontSize);
        rulesText.setTextSize(fontSize - 1);
        okButton.setButtonTextSize(fontSize);
        totalDisTitle.setTextColor(Color.GREEN);
        totalDisText.setTextColor(Color.GREEN);
        baseMoneyTitle.setTextColor(Color.GREEN);
        baseMoneyText.setTextColor(Color.GREEN);
        moreDisTitle.setTextColor(Color.GREEN);
        moreDisText.setTextColor(Color.GREEN);
        demandText.setTextColor(AppSettings.subTextColor);
        timeText.setTextColor(AppSettings.textColor);
        payTypeText.setTextColor(AppSettings.textColor);
        rulesText.setTextColor(ThemeColors.colorSlate);
        moneyText.setTextColor(ThemeColors.colorRed);
        // The first price shown uses distance 0.0, before any route result has arrived.
        showPrice(0.0, sOrder.getVehicleType(), moneyText);
        payTypeText.setOnClickListener(new RetryClickListener(this));
        moneyText.setOnClickListener(new ConfirmClickListener(this));
        Drawable timeDra = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.suyun_time"));
        timeDra.setBounds(0, 0, OrderFormModule.iconSize, OrderFormModule.iconSize);
        timeText.setCompoundDrawables(timeDra, null, null, null);
        timeText.setText(sOrder.getUseTime());
        Drawable rmbDra = getResources().getDrawable(ResourceIndex.lookupId("R.drawable.suyun_icon_rmb"));
        rmbDra.setBounds(0, 0, OrderFormModule.iconSize, OrderFormModule.iconSize);
        payTypeText.setCompoundDrawables(rmbDra, null, null, null);
        payTypeText.setText("\u8bf7\u9009\u62e9\u4ed8\u8d39\u65b9\u5f0f");
        routeAdapter = new AddressListAdapter(context);
        // The route list shows the same address list that planRoute sends to the search.
        routeAdapter.setAddresses(sOrder.getRoute().getAddresses());
        routeList.setAdapter(routeAdapter);
    }

    /**
     * Clears display, then appends one spannable string made of the price (rounded to one decimal)
     * followed by the vehicle-type text. The offsets assume a one-character lead, then oriLen
     * characters, then the price of pricelen characters, then the rest up to curLen. The sizes are
     * baseft, double, triple and baseft again, in pixels. Example: if listPageSize is 16, baseft
     * is 26 and the price is drawn at 78. If rounding gives 12.3, money_s is "12.3" and pricelen
     * is 4.
     */
    public static void showPrice(double moneyInt, String cartype, TextView display) {
        display.setText("");
        double money = AppUtils.roundToDecimals(moneyInt, 1);
        String money_s = new StringBuilder(String.valueOf(money)).toString();
        int pricelen = money_s.length();
        String tTime = "" + money_s + cartype;
        int oriLen = "".length();
        int curLen = tTime.length();
        SpannableString sp = new SpannableString(tTime);
        int baseft = (AppSettings.listPageSize - 3) * 2;
        sp.setSpan(new AbsoluteSizeSpan(baseft), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(baseft * 2), 1, 1 + oriLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ThemeColors.colorRed), 1, 1 + oriLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(baseft * 3), 1 + oriLen, 1 + pricelen + oriLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ThemeColors.colorRed), 1 + oriLen, 1 + pricelen + oriLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(baseft), 1 + pricelen + oriLen, curLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ThemeColors.colorRed), 1 + pricelen + oriLen, curLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        display.append(sp);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Clearing sOrder means the module cannot be bound again until a new order is set. The map
        // is destroyed only if initViews created it.
        sOrder = null;
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Needs at least two addresses; with fewer, no search starts and the progress dialog is never
     * shown. The first address is the origin and the last is the destination. Every address in
     * between becomes a pass-by node, in list order. Example: four addresses give from 0, to 3 and
     * passBy [1, 2].
     */
    private void planRoute() {
        List<SuyunAddress> addresses = sOrder.getRoute().getAddresses();
        int stpcount = addresses.size();
        if (stpcount >= 2) {
            LatLng startPoint = new LatLng(addresses.get(0).lat, addresses.get(0).lon);
            LatLng endPoint = new LatLng(addresses.get(stpcount - 1).lat, addresses.get(stpcount - 1).lon);
            PlanNode startNode = PlanNode.withLocation(startPoint);
            PlanNode endNode = PlanNode.withLocation(endPoint);
            List pnlist = new ArrayList();
            if (stpcount > 2) {
                for (int i = 1; i < stpcount - 1; i++) {
                    PlanNode pNode = PlanNode.withLocation(
                            new LatLng(addresses.get(i).lat, addresses.get(i).lon));
                    pnlist.add(pNode);
                }
            }
            routeSearch.drivingSearch(
                    new DrivingRoutePlanOption().from(startNode).to(endNode).passBy(pnlist));
            // RoutePlanResultListener2 dismisses this dialog when the result arrives. The
            // isShowing check keeps it from being shown twice.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Prices the tapped vehicle type, or entry 0 if none has been tapped, and writes the styled
     * result into moneyText.
     */
    void refreshPrice(double dist) {
        FareCalculator temp;
        if (selectedCar != -1) {
            temp = (FareCalculator) carTypes.get(selectedCar);
        } else {
            temp = (FareCalculator) carTypes.get(0);
        }
        double money = calcPrice(dist, temp);
        showPrice(money, sOrder.getVehicleType(), moneyText);
    }

    /**
     * Subtracts sOrder.distanceFare from the distance and rounds the remainder to one decimal,
     * clamping it at zero. It charges that remainder at the type's getDistanceFare rate, rounds to
     * a whole number, then adds getFare. Example: dist 12.5, distanceFare 5, rate 4 and fare 40
     * give 7.5 × 4 = 30, so the price is 70. Any distance up to distanceFare yields just getFare.
     */
    private double calcPrice(double dist, FareCalculator temp) {
        double minDist = AppUtils.roundToDecimals(dist - sOrder.distanceFare, 1);
        if (minDist < 0) minDist = 0;
        double money = AppUtils.roundToDecimals(Double.valueOf(minDist * temp.getDistanceFare()), 0)
                + temp.getFare();
        return money;
    }

    /**
     * Dismissing or cancelling the sheet does nothing, so payType keeps its previous value.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the order of payLabels. Any other index leaves payType unchanged, but
        // the label is still rewritten from payOptions.
        switch (index) {
            case 0:
                payType = 1;
                break;
            case 1:
                payType = 2;
                break;
        }
        payTypeText.setText((String) (payOptions.get(payType)));
    }

    /**
     * Lists the outer module's carTypes directly, so the rows change only after
     * notifyDataSetChanged. Each row shows the level name, the price at the current distanceKm and
     * a selection icon for enabled entries.
     */
    class CarTypeAdapter extends BaseAdapter {
        Context context;
        android.widget.LinearLayout.LayoutParams layoutParams;

        public CarTypeAdapter(Context context) {
            this.context = context;
            layoutParams = new android.widget.LinearLayout.LayoutParams(
                    OrderFormModule.iconSize, OrderFormModule.iconSize);
        }

        @Override
        public int getCount() {
            return carTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return carTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so listeners must rely on position; CarTypeClickListener
            // does.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarTypeViewHolder holder = null;
            // Views are inflated and styled only for a new row. Recycled rows reuse the holder
            // kept in the view's tag.
            if (convertView == null) {
                holder = new CarTypeViewHolder();
                convertView = View.inflate(context, ResourceIndex.lookupId("R.layout.suyun_step2_cartypes_item"), null);
                holder.selectIcon = (ImageView) (convertView.findViewById(ResourceIndex.lookupId("R.id.cartype_select")));
                holder.selectIcon.setLayoutParams(layoutParams);

                holder.nameText = (TextView) (convertView.findViewById(ResourceIndex.lookupId("R.id.cartype_name")));
                holder.priceText = (TextView) (convertView.findViewById(ResourceIndex.lookupId("R.id.cartype_price")));
                holder.nameText.setTextSize(fontSize);
                holder.priceText.setTextSize(fontSize);
                holder.nameText.setTextColor(ThemeColors.colorSlate);
                holder.priceText.setTextColor(ThemeColors.colorRed);
                holder.selectIcon.setImageResource(ResourceIndex.lookupId("R.drawable.route_select"));
                convertView.setTag(holder);
            } else {
                holder = (CarTypeViewHolder) convertView.getTag();
            }
            FareCalculator temp = (FareCalculator) carTypes.get(position);
            holder.nameText.setText(temp.getLevelName());
            holder.priceText.setText(
                    calcPrice(distanceKm, temp) + "");
            if (temp.enabled) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so row text does not shift
                // when the selection changes.
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Holds a row's views in its tag, so getView skips findViewById for recycled rows.
     */
    class CarTypeViewHolder {
        TextView nameText;
        TextView priceText;
        ImageView selectIcon;
    }
}
