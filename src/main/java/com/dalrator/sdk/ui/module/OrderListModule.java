/*
 * Shows the user's orders under a row of five status tabs. bindEntry builds the tabs and the list
 * and sets needReload. When that flag is set, onResumeRefresh starts a FetchTask whose
 * OrderLoadCallback replaces the static allOrders and calls reloadList. reloadList filters
 * allOrders by the static selectedStatus into filteredOrders, then attaches or notifies the list
 * adapter and shows or hides the empty message. Each order row nests a horizontal strip of its
 * goods' images, fed by an OrderImageAdapter owned by that row.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.OrderInfo;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.FetchTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.ui.view.horizontallistview.HorizontalListView;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderListModule extends SpotliveModule {

    /**
     * Used both as the height of the strip under the tabs and as the list's divider height.
     */
    int dividerHeight = (int) AppUtils.scaleByScreen(16f, 0, 0);
    ListView listView;
    OrderListAdapter listAdapter;
    /**
     * Static, so the fetched orders outlive this instance; OrderLoadCallback replaces it
     * wholesale, and onRelease sets it to null.
     */
    public static List allOrders;
    /**
     * The orders from allOrders that match the selected status; the list adapter reads it by
     * position.
     */
    List filteredOrders;
    /**
     * Status shown by the tabs, kept static across instances. It must be one of the statusToIndex
     * keys 0, 1, 2, 3 or 10, because buildTabs unboxes the tab index looked up for it.
     */
    public static int selectedStatus = 0;

    /**
     * Side of each goods image and height of each row's image strip, a seventh of the screen
     * width: 1080 gives 154.
     */
    private int itemSize;

    Drawable dividerDrawable;

    LinearLayout tabBar;
    /**
     * statusToIndex and indexToStatus are inverse maps between order status and tab position, so
     * status 10 sits at tab 4; indexToLabel gives each tab its text.
     */
    Map statusToIndex;
    Map indexToStatus;
    Map indexToLabel;

    @Override
    public void onRelease() {
        super.onRelease();
        if (listView != null) {
            listView = null;
        }
        if (filteredOrders != null) {
            filteredOrders.clear();
            allOrders = null;
        }
        viewList.add(tabBar);
    }

    /**
     * Existing maps are reused and the same keys are overwritten, so calling this again still
     * leaves five entries in each map.
     */
    private void initStatusMaps() {
        if (statusToIndex == null) {
            statusToIndex = new HashMap();
        }
        statusToIndex.put(0, 0);
        statusToIndex.put(1, 1);
        statusToIndex.put(2, 2);
        statusToIndex.put(3, 3);
        statusToIndex.put(10, 4);

        if (indexToStatus == null) {
            indexToStatus = new HashMap();
        }
        indexToStatus.put(0, 0);
        indexToStatus.put(1, 1);
        indexToStatus.put(2, 2);
        indexToStatus.put(3, 3);
        indexToStatus.put(4, 10);

        if (indexToLabel == null) {
            indexToLabel = new HashMap();
        }
        indexToLabel.put(0, "全部");
        indexToLabel.put(1, "待付款");
        indexToLabel.put(2, "已付款");
        indexToLabel.put(3, "已配送");
        indexToLabel.put(4, "已取消");
    }

    /**
     * Adds the tab bar and a divider strip to listContainer, then one inflated tab per
     * statusToIndex entry. Each tab is a fifth of the screen wide and a twelfth of it high: a 1080
     * by 1920 screen gives 216 by 160 pixels.
     */
    private void buildTabs() {
        initStatusMaps();
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout divider = new LinearLayout(context);
        divider.setOrientation(LinearLayout.VERTICAL);
        divider.setBackgroundColor(ThemeColors.colorBackground);

        listContainer.addView(tabBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listContainer.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));

        tabBar.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bg_white_bian_gray_no_pad"));

        int count = statusToIndex.size();
        int tabIndex = 0;
        while (tabIndex < count) {
            int width = SpotliveTabBarRootActivity.getScreenWidth()/count;
            int height = SpotliveTabBarRootActivity.getScreenHeight() / 12;
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(width, height);

            RelativeLayout tab = (RelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.user_order_list_head"), null);
            // Only the tab for selectedStatus starts with its underline visible and itself
            // selected.
            if (tabIndex == (Integer) statusToIndex.get(selectedStatus)) {
                tab.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line")).setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) tab.findViewById(ResourceIndex.lookupId("R.id.user_order_all"));
            textView.setTextAppearance(context, ResourceIndex.lookupId("R.style.top_category_scroll_view_item_text"));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();

            // The view id is the tab position, and the tab is also inserted at that same child
            // position, which CategoryTabClickListener relies on when it maps a child index to a
            // status.
            tab.setId(tabIndex);
            textView.setText((String) indexToLabel.get(tabIndex));
            textView.setTextColor(getResources().getColorStateList(ResourceIndex.lookupId("R.color.top_category_scroll_text_color_day")));
            // Measuring with unspecified sizes gives the label's natural width, which becomes the
            // underline width; the underline is a fifteenth of the tab height, so 160 gives 10.
            textView.measure(0, 0);
            View line = tab.findViewById(ResourceIndex.lookupId("R.id.user_order_all_line"));
            RelativeLayout.LayoutParams linePara = new RelativeLayout.LayoutParams(textView.getMeasuredWidth(), height / 15);
            linePara.addRule(RelativeLayout.CENTER_HORIZONTAL);
            linePara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            line.setLayoutParams(linePara);
            if (tabIndex == (Integer) statusToIndex.get(selectedStatus)) {
                tab.setSelected(true);
            }
            tab.setOnClickListener(new CategoryTabClickListener(this));
            tabBar.addView(tab, tabIndex, params);
            tabIndex++;
        }
    }

    /**
     * Status 0 keeps every order, and any other status keeps only orders with exactly that status;
     * a new list is returned on each call.
     */
    private List filterOrders(int status) {
        List result = new ArrayList();
        Iterator iterator = allOrders.iterator();
        while (iterator.hasNext()) {
            OrderInfo info = (OrderInfo) iterator.next();
            int st = info.getOrderStatus();
            if (status == 0) {
                result.add(info);
            } else if (st == status) {
                result.add(info);
            }
        }
        return result;
    }

    private void showEmptyMessage(String msg) {
        setEmptyText(msg);
        updateEmptyState();
    }

    /**
     * The adapter is created and attached on the first call only; later calls only notify it,
     * because it reads the filteredOrders field on every call.
     */
    private void refreshList(int status) {
        filteredOrders = filterOrders(status);

        if (listAdapter == null) {
            listAdapter = new OrderListAdapter();
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        // An empty result shows the empty text, including after a failed fetch when no orders are
        // held; otherwise the empty views are hidden.
        if (filteredOrders.size() == 0) {
            showEmptyMessage("没有订单");
        } else {
            hideEmptyViews();
        }
    }

    /**
     * Entry point used by the tab listener and the fetch callback.
     */
    void reloadList(int status) {
        refreshList(status);
    }

    public OrderListModule(Context context) {
        super(context);

        listView = new ListView(context);
        listView.setClickable(false);
        // allOrders is reset here, so creating a module discards orders kept from an earlier one.
        allOrders = new ArrayList();
        filteredOrders = new ArrayList();

        itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 7;

        dividerDrawable = new ColorDrawable(0xff888888);
        // Translucent grey divider: alpha 25 out of 255.
        dividerDrawable.setAlpha(25);
        listView.setDivider(dividerDrawable);
        listView.setDividerHeight(dividerHeight);
    }

    /**
     * Set by bindEntry and consumed by onResumeRefresh, so orders are fetched once each time the
     * flag is set, not on every resume.
     */
    public static boolean needReload = false;

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        if (needReload) {
            // The flag is cleared as soon as the task starts, not when it finishes;
            // OrderLoadCallback receives the result.
            FetchTask task = new FetchTask(context, new OrderLoadCallback(this));
            task.execute(new String[0]);
            needReload = false;
        }
    }

    @Override
    public void bindEntry(EngineEvent event) {
        setModuleTitle("我的订单");
        // The tabs are added before the list, so they come before it in listContainer.
        buildTabs();
        listContainer.addView(listView, fullParams);
        // Nothing is fetched here; loading waits for onResumeRefresh.
        needReload = true;
    }

    /**
     * Holder shared by both adapters: order rows fill the text, button and strip fields, while
     * goods cells use only iconView and imageInfo.
     */
    class OrderViewHolder {
        TextView_Login numberView;
        TextView_Login moneyView;
        TextView_Login timeView;
        TextView_Login statusView;
        AyButton cancelButton;
        HorizontalListView iconList;
        SpotliveImageView iconView;
        ImageRequest imageInfo;
        OrderImageAdapter iconAdapter;

    }

    /**
     * Adapter for one order's goods images; setItems must be called before it is attached, because
     * getCount reads items.size().
     */
    class OrderImageAdapter extends BaseAdapter {
        List items;
        ImageOptions imageLoader;
        LinearLayout.LayoutParams imageParams;

        public void setItems(List items) {
            this.items = items;
        }

        public OrderImageAdapter() {
            imageLoader = new ImageOptions();
            imageLoader.setHeight(itemSize);
            imageLoader.setWidth(itemSize);
            imageParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            // Each image is an itemSize square with a small scaled margin on every side.
            int margin = (int) AppUtils.scaleByScreen(3f, 2f, 4f);
            imageParams.setMargins(margin, margin, margin, margin);

        }
        @Override
        public int getCount() {

            return items.size();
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
            OrderViewHolder holder;
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = View.inflate(context, ResourceIndex.lookupId("R.layout.user_order_list_h_list_item"), null);
                holder.iconView = (SpotliveImageView) convertView.findViewById(ResourceIndex.lookupId("R.id.user_order_list_h_img"));
                holder.iconView.setLayoutParams(imageParams);

                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }
            // Loads the image for this position on every call, so recycled cells show their own
            // goods.
            Goods good = (Goods) items.get(position);
            holder.imageInfo = AppUtils.createRequestParams(good.getGoodsImageId(), "0", AppSettings.imageRequestType, "explorer", "0_0");
            String url = AppUtils.buildItemImageUrl(currentItemInfo, good.getModifyTime(), holder.imageInfo);
            holder.iconView.loadImage("true", url, holder.imageInfo, imageLoader, Integer.valueOf(AppSettings.defaultImageRes), true);
            return convertView;
        }
    }

    /**
     * Adapter over filteredOrders; owner gives OrderDetailClickListener access to the module.
     */
    class OrderListAdapter extends BaseAdapter {

        final OrderListModule owner = OrderListModule.this;

        LinearLayout.LayoutParams rowParams;

        public OrderListAdapter() {
            rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemSize);
        }

        @Override
        public int getCount() {
            return filteredOrders.size();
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
            OrderViewHolder holder;
            // A row is inflated only when there is no view to reuse, and its child views are
            // cached in the holder stored in its tag.
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = View.inflate(context, ResourceIndex.lookupId("R.layout.shop_order_list"), null);
                holder.numberView = (TextView_Login) convertView.findViewById(ResourceIndex.lookupId("R.id.shop_order_number"));
                holder.moneyView = (TextView_Login) convertView.findViewById(ResourceIndex.lookupId("R.id.shop_order_money"));
                holder.timeView = (TextView_Login) convertView.findViewById(ResourceIndex.lookupId("R.id.shop_order_time"));
                holder.statusView = (TextView_Login) convertView.findViewById(ResourceIndex.lookupId("R.id.shop_order_status"));
                holder.cancelButton = (AyButton) convertView.findViewById(ResourceIndex.lookupId("R.id.shop_order_cancle"));
                holder.iconList = (HorizontalListView) convertView.findViewById(ResourceIndex.lookupId("R.id.shop_order_icon_list"));

                holder.iconList.setLayoutParams(rowParams);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }
            OrderInfo order = (OrderInfo) filteredOrders.get(position);
            holder.numberView.setText(order.getOrderKey());
            holder.moneyView.setText("¥ " + order.getTotalMoney());
            holder.statusView.setText(order.getOrderStatusText());
            holder.timeView.setText(order.getCreateTimeText());

            // The button's label comes from the order's status, and a new listener is attached on
            // every bind, so a recycled row opens the order now at this position.
            holder.cancelButton.setLabel(order.getStatusText(order.getOrderStatus()));
            holder.cancelButton.setOnClickListener(new OrderDetailClickListener(this, position));

            // Each row holder keeps one image adapter; a recycled row swaps in the new order's
            // goods and notifies that adapter instead of building another.
            if (holder.iconAdapter == null) {
                holder.iconAdapter = new OrderImageAdapter();
                holder.iconAdapter.setItems(order.getGoods());
                holder.iconList.setListAdapter(holder.iconAdapter);
            } else {
                holder.iconAdapter.setItems(order.getGoods());
                holder.iconAdapter.notifyDataSetChanged();
            }

            return convertView;
        }
    }
}
