/*
 * Shows the details of the static currentOrder: a progress list of steps, the route addresses,
 * fare lines, and a photo and comment section with a submit button. bindEntry first builds
 * processItems and then inflates and binds every view. At the end it triggers a DelayedCallback
 * whose RefreshCallback calls fillOrderInfo to fill the text. In passenger mode,
 * ProcessItemClickListener appends steps to the shared processItems and finally reveals the hidden
 * photo section and submit button. The photo thumbnails set imageTarget before opening the camera,
 * so onNotice knows whether a returned path belongs to the goods or the money image. currentOrder
 * must be set before bindEntry, and releaseResources clears it.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.DelayedCallback;
import com.dalrator.sdk.tools.imagecache.ImageCache;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.dalrator.sdk.ui.view.cropper.CropImageActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsModule2 extends SpotliveModule {
    ScrollView scrollView;

    /**
     * Evaluated once per instance at construction, so a later change to AppSettings.listPageSize
     * does not affect it. For example, a listPageSize of 16 gives 13.
     */
    int textSize = AppSettings.listPageSize - 3;

    /**
     * 订单进度条列表
     */
    AyListView processListView;

    /**
     * 订单进度条适配器
     */
    ProcessAdapter processAdapter;

    /**
     * 收件,取件地址列表
     */
    AyListView routeListView;

    /**
     * 收件,取件地址列表适配器
     */
    AddressListAdapter routeAdapter;

    /**
     * Sized by driverImageParams, which the constructor computes from the screen width.
     */
    SpotliveImageView driverImage;

    /**
     * 司机姓名
     */
    TextView driverName;

    /**
     * 司机评级
     */
    RatingBar driverRating;

    /**
     * 司机工号
     */
    TextView driverId;

    /**
     * 拨打司机电话
     */
    TextView callDriverView;

    /**
     * 追踪司机位置
     */
    TextView driverPositionView;

    /**
     * 付款总金额
     */
    TextView totalMoneyView;

    /**
     * 预估距离
     */
    TextView totalDistanceView;

    /**
     * 起步价
     */
    TextView baseMoneyView;

    /**
     * 超里程费
     */
    TextView moreMoneyView;

    /**
     * 用户特殊要求
     */
    TextView demandView;

    /**
     * 用户备注
     */
    TextView commentView;

    /**
     * Raw list of ProcessStep entries, shared by ProcessAdapter for display and by
     * ProcessItemClickListener, which marks and appends entries.
     */
    List processItems;

    /**
     * Holds the photo thumbnails and comment box. It stays hidden until showCommonLayout is
     * called.
     */
    LinearLayout commonLayout;

    SpotliveImageView goodsImageView, moneyImageView;

    /**
     * Created on the constructing thread. ProcessItemClickListener posts a scroll through it so
     * the scroll runs after the list update it has just requested.
     */
    Handler handler = new Handler();

    EditText_Login commentEdit;

    /**
     * Launches CropImageActivity with the image path in the "before_crop_image" extra, using
     * REQUEST_CODE_5. The context must be a FragmentActivity for the cast.
     */
    private void openLoginPage(String imagePath) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("before_crop_image", imagePath);
        ((FragmentActivity) context).startActivityForResult(intent,
                DazibaoModule.REQUEST_CODE_5);
    }

    @Override
    public void onEmptyHint(String emptyResult) {
        // Base handling runs first, then the received string is passed on as the image path to
        // crop.
        super.onEmptyHint(emptyResult);
        openLoginPage(emptyResult);
    }

    @Override
    public void onNotice(String addr) {
        super.onNotice(addr);

        // imageTarget is 0 after a goods-thumbnail tap and 1 after a money-thumbnail tap. Any
        // other value leaves both images and paths unchanged.
        switch (imageTarget) {
            case 0:
                goodsImagePath = addr;
                goodsImageView.setImageBitmap(ImageCache.loadBitmap(addr));
                break;

            case 1:
                moneyImagePath = addr;
                moneyImageView.setImageBitmap(ImageCache.loadBitmap(addr));
                break;
        }
    }

    AyButton submitButton;

    /**
     * Paths of the last photos delivered through onNotice. They stay null until a photo arrives
     * for that slot.
     */
    String goodsImagePath, moneyImagePath;

    /**
     * Only layout sizes are precomputed here. Views are bound later in bindEntry.
     */
    public OrderDetailsModule2(Context context) {
        super(context);

        // On a 1080-pixel-wide screen, this gives a 216-pixel square driver image with a 72-pixel
        // right margin.
        int driverImageSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
        int driverimgMargin = SpotliveTabBarRootActivity.getScreenWidth() / 15;
        driverImageParams = new LinearLayout.LayoutParams(driverImageSize,
                driverImageSize);
        driverImageParams.rightMargin = driverimgMargin;

        // On a 1080-pixel-wide screen, thumbnails are 216 pixels square with 14-pixel side margins
        // (216 / 15, truncated).
        int thumbSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
        int thumbMargin = thumbSize / 15;
        thumbParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        thumbParams.setMargins(thumbMargin, 0, thumbMargin, 0);
    }

    @Override
    public void bindEntry(EngineEvent param) {
        // Order matters: processItems must exist before initDetailViews attaches ProcessAdapter,
        // whose getCount reads the list. Both steps dereference currentOrder, so it must already
        // be set.
        initProcess();
        initDetailViews();
    }

    /**
     * Wraps a RefreshCallback and is triggered at the end of initDetailViews, so fillOrderInfo
     * runs only after every view field is bound.
     */
    DelayedCallback mCallback;

    final boolean isPassengerMode() {
        // True only when the order's edition is exactly 1. This mode decides the initial steps,
        // the contact labels, whether selection markers show, and whether progress taps do
        // anything.
        return (currentOrder.edition - 1) == 0;
    }

    /**
     * 初始化进度条
     */
    private void initProcess() {
        // Steps are appended without clearing the list, so each bind adds a fresh set. The list is
        // expected to be empty on entry.
        if (null == processItems) {
            processItems = new ArrayList();
        }

        // Passenger mode starts with steps 0 and 1 marked chosen and step 2 pending. Step 2 has no
        // time, so its time row is hidden. Other modes start with step 0 chosen and step 1
        // pending, and both carry the order time.
        if (isPassengerMode()) {
            ProcessStep item0 = new ProcessStep(0);
            item0.chosen = true;
            item0.time = currentOrder.getOrderTime();

            ProcessStep item1 = new ProcessStep(1);
            item1.chosen = true;
            item1.time = currentOrder.getOrderTime();

            ProcessStep item2 = new ProcessStep(2);
            item2.chosen = false;

            processItems.add(item0);
            processItems.add(item1);
            processItems.add(item2);
        } else {
            ProcessStep item0 = new ProcessStep(0);
            item0.chosen = true;
            item0.time = currentOrder.getOrderTime();

            ProcessStep item1 = new ProcessStep(1);
            item1.chosen = false;
            item1.time = currentOrder.getOrderTime();

            processItems.add(item0);
            processItems.add(item1);
        }
    }

    /**
     * 初始化提交订单按钮
     */
    private void initSubmitButton() {
        // The button is hidden here and shown only through showSubmitButton, which is called on
        // the final progress tap.
        submitButton = (AyButton) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_submit"));
        submitButton.setTextSize(textSize);
        submitButton.setVisibility(View.GONE);
        submitButton.setText("提交订单");
    }

    final void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化物品拍照相关视图
     */
    private void initGoodsViews() {
        // These lookups need scrollView to be inflated already, which initDetailViews does before
        // calling this method.
        commonLayout = (LinearLayout) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_common_layout"));
        commonLayout.setVisibility(View.GONE);

        goodsImageView = (SpotliveImageView) findChildView(scrollView,
                ResourceIndex.lookupId("R.id.suyun_service_goods_img"));
        moneyImageView = (SpotliveImageView) findChildView(scrollView,
                ResourceIndex.lookupId("R.id.suyun_service_money_img"));
        commentEdit = (EditText_Login) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_common"));
        commentEdit.setTextSize(textSize);

        // A placeholder shows until onNotice replaces it with a captured photo.
        goodsImageView.setImageResource(ResourceIndex
                .lookupId("R.drawable.sf_common_default"));
        moneyImageView.setImageResource(ResourceIndex
                .lookupId("R.drawable.sf_common_default"));

        // Both thumbnails share the one thumbParams instance built in the constructor.
        goodsImageView.setLayoutParams(thumbParams);
        moneyImageView.setLayoutParams(thumbParams);

        goodsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        moneyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        goodsImageView
                .setOnClickListener(new GoodsImageClickListener(OrderDetailsModule2.this));

        moneyImageView
                .setOnClickListener(new MoneyImageClickListener(OrderDetailsModule2.this));
    }

    /**
     * Selects which thumbnail the next camera result fills: 0 for goods, 1 for money.
     */
    int imageTarget = 0;

    LinearLayout.LayoutParams thumbParams;

    final void showCommonLayout() {
        commonLayout.setVisibility(View.VISIBLE);
    }

    LinearLayout.LayoutParams driverImageParams;

    /**
     * 初始化详细信息.
     */
    private void initDetailViews() {
        // Created before anything else so that it exists when it is triggered at the end of this
        // method.
        mCallback = new DelayedCallback(new RefreshCallback(
                OrderDetailsModule2.this));

        // The layout root must be a ScrollView for this cast. Every later findChildView call
        // searches inside it.
        scrollView = (ScrollView) View.inflate(context, ResourceIndex
                .lookupId("R.layout.suyun_service_order_details"), null);
        listContainer.addView(scrollView, fullParams);

        initGoodsViews();
        initSubmitButton();

        processListView = (AyListView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_process"));

        processAdapter = new ProcessAdapter();
        processListView.setAdapter(processAdapter);

        // The click listener acts only in passenger mode. It mutates processItems and refreshes
        // processAdapter, so the adapter must be set first.
        processListView.setOnItemClickListener(new ProcessItemClickListener(
                OrderDetailsModule2.this));

        driverImage = (SpotliveImageView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_siji_img"));
        driverImage.setLayoutParams(driverImageParams);

        driverName = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_siji_name"));
        driverRating = (RatingBar) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_siji_rating"));
        driverId = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_siji_id"));

        callDriverView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_call_siji"));
        driverPositionView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_siji_position"));

        String callText, positionText;

        // In passenger mode, the contact and position labels refer to the passenger instead of the
        // driver.
        if (isPassengerMode()) {
            callText = "联系乘客";
            positionText = "乘客位置";
        } else {
            callText = "联系司机";
            positionText = "司机位置";
        }

        callDriverView.setText(callText);
        driverPositionView.setText(positionText);

        totalMoneyView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_total_money"));
        totalDistanceView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_total_distance"));
        baseMoneyView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_base_money"));
        moreMoneyView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_more_money"));
        demandView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_demand"));
        commentView = (TextView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_comment"));

        driverName.setTextSize(textSize);
        driverId.setTextSize(textSize);
        callDriverView.setTextSize(textSize);
        driverPositionView.setTextSize(textSize);
        totalMoneyView.setTextSize(textSize);
        totalDistanceView.setTextSize(textSize);
        baseMoneyView.setTextSize(textSize);
        moreMoneyView.setTextSize(textSize);
        demandView.setTextSize(textSize);
        commentView.setTextSize(textSize);

        driverName.setTextColor(AppSettings.textColor);
        driverId.setTextColor(AppSettings.textColor);
        callDriverView.setTextColor(AppSettings.textColor);
        driverPositionView.setTextColor(AppSettings.textColor);
        totalMoneyView.setTextColor(AppSettings.textColor);
        totalDistanceView.setTextColor(AppSettings.textColor);
        baseMoneyView.setTextColor(AppSettings.textColor);
        moreMoneyView.setTextColor(AppSettings.textColor);
        demandView.setTextColor(AppSettings.textColor);
        commentView.setTextColor(AppSettings.textColor);

        routeListView = (AyListView) findChildView(scrollView, ResourceIndex
                .lookupId("R.id.suyun_service_route"));

        routeAdapter = new AddressListAdapter(context);
        // The address rows come from the route attached to currentOrder.
        routeAdapter.setAddresses(currentOrder.getRoute().getRoute());
        routeListView.setAdapter(routeAdapter);

        driverPositionView.setOnClickListener(new SupportClickListener(
                OrderDetailsModule2.this));

        // Run last, because fillOrderInfo writes to the driver and fare views bound above.
        mCallback.triggerCallback();
    }

    /**
     * Fills the driver and fare text from currentOrder. The extra-distance fee is the amount minus
     * the base fare: an amount of 50 with a baseFare of 30 shows 20.
     */
    final void fillOrderInfo() {
        driverImage.setImageResource(ResourceIndex
                .lookupId("R.drawable.profile"));
        driverName.setText("玉皇大帝");

        totalMoneyView.setText("约¥ " + currentOrder.getAmount());
        totalDistanceView.setText("预估里程:" + currentOrder.getServiceFee() + "km");
        baseMoneyView.setText("起步价: " + currentOrder.baseFare);
        moreMoneyView.setText("超里程费: ¥ "
                + (currentOrder.getAmount() - currentOrder.baseFare));
        demandView.setText(currentOrder.describeRequirements());
        commentView.setText("用户备注: " + currentOrder.getCargo());
    }

    /**
     * Renders one row per ProcessStep, reading processItems directly. A notifyDataSetChanged call
     * is needed after that list changes.
     */
    class ProcessAdapter extends BaseAdapter {
        LinearLayout.LayoutParams iconParams, chooseParams;

        public ProcessAdapter() {
            // On a 1080-pixel-wide screen, the step icon is 60 pixels and the selection marker is
            // 90 pixels.
            int iconWidthHeight = SpotliveTabBarRootActivity.getScreenWidth() / 18;
            int chooseWidthHeight = SpotliveTabBarRootActivity.getScreenWidth() / 12;
            iconParams = new LinearLayout.LayoutParams(iconWidthHeight,
                    iconWidthHeight);
            chooseParams = new LinearLayout.LayoutParams(chooseWidthHeight,
                    chooseWidthHeight);
        }

        @Override
        public int getCount() {
            return processItems.size();
        }

        @Override
        public Object getItem(int position) {
            return processItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProcessViewHolder holder;

            // A new row is inflated once and its child views are cached in a ProcessViewHolder
            // through the view tag. Recycled rows reuse the holder, so every per-step field below
            // must be reset on each call.
            if (convertView == null) {
                holder = new ProcessViewHolder();
                convertView = View
                        .inflate(context, ResourceIndex
                                .lookupId("R.layout.suyun_process_item"), null);

                holder.iconView = (SpotliveImageView) convertView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.suyun_process_item_icon"));
                holder.nameView = (TextView) convertView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.suyun_process_item_name"));
                holder.timeView = (TextView) convertView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.suyun_process_item_time"));
                holder.chooseView = (SpotliveImageView) convertView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.suyun_process_item_choose"));

                holder.timeView.setTextSize(textSize);
                holder.nameView.setTextSize(textSize);

                holder.iconView.setLayoutParams(iconParams);
                holder.chooseView.setLayoutParams(chooseParams);

                convertView.setTag(holder);
            } else {
                holder = (ProcessViewHolder) convertView.getTag();
            }

            ProcessStep step = (ProcessStep) processItems.get(position);

            // Only the last row gets the "current" icon. With three steps, rows 0 and 1 show the
            // "over" icon and row 2 shows "current".
            if (position != (processItems.size() - 1)) {
                holder.iconView.setImageResource(ResourceIndex
                        .lookupId("R.drawable.sf_process_over"));
            } else {
                holder.iconView.setImageResource(ResourceIndex
                        .lookupId("R.drawable.sf_process_current"));
            }

            // Chosen steps get a red marker and pending steps a gray one.
            if (step.chosen) {
                holder.chooseView.setImageResource(ResourceIndex
                        .lookupId("R.drawable.sf_select_red"));
            } else {
                holder.chooseView.setImageResource(ResourceIndex
                        .lookupId("R.drawable.sf_select_gray"));
            }

            // Markers are shown only in passenger mode, the only mode in which taps can advance
            // steps.
            if (isPassengerMode()) {
                holder.chooseView.setVisibility(View.VISIBLE);
            } else {
                holder.chooseView.setVisibility(View.GONE);
            }

            String statusString = step.getStatusText();

            holder.nameView.setText(statusString);
            String time = step.time;
            // A step with no time, such as a freshly appended one, hides its time text. This also
            // clears any time left over on a recycled row.
            if (time == null) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(time);
            }

            return convertView;
        }
    }

    /**
     * Caches a progress row's child views so getView does not look them up again on recycled rows.
     */
    class ProcessViewHolder {
        SpotliveImageView iconView, chooseView;

        TextView nameView, timeView;
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Clears the static order, so a new one must be assigned before this module, or another
        // instance, is bound again.
        currentOrder = null;
    }

    /**
     * Static and shared by every instance. Callers assign it before bindEntry.
     */
    public static TransportOrder currentOrder;
}
