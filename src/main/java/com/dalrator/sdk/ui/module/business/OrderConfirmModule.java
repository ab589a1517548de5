/*
 * Builds and runs an order confirmation screen for the goods selected in ShoppingCart. It inflates
 * one layout, fills a goods list and a three-row summary list, and keeps the total, postage and
 * install price texts in step with the install choice and the shop held in
 * SubsidyShopModule.selectedShop. Pay method and invoice type live in static fields, are picked
 * through an ActionSheet and are written to EngineCore.prefs as JSON strings, then read back to
 * refresh the summary and invoice views. bindEntry must run before onResumeRefresh and the
 * pickers, because it creates every view those methods touch. Validation methods report a missing
 * install shop, date or time, or an empty invoice title, with a toast and a false result.
 */
package com.dalrator.sdk.ui.module.business;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.pay.CheckOrderModule;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.PayTextView;
import com.dalrator.sdk.pay.PaymentInfo;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ActionSheet;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyEditText;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmModule extends SpotliveModule implements
        ActionSheet.ActionSheetListener {
    /**
     * Keys are the integer codes held in payMethod (1 and 2); values are the labels shown in the
     * first summary row.
     */
    Map payMethodNames;
    /**
     * Keys are the integer codes held in invoiceType (0, 1 and 2); values are the labels shown in
     * the third summary row.
     */
    Map invoiceTypeNames;
    /**
     * Rows of the summary list. buildSummaryItems rebuilds them in place, and onRelease clears
     * them and sets the field to null, so SummaryAdapter must not be asked for its count after
     * release.
     */
    List summaryItems;
    /**
     * The slice of goodsList that the goods adapter displays: the first two entries when
     * collapsed, all of them when expanded.
     */
    List shownGoods;
    /**
     * Reassigned from ShoppingCart.instance.getSelectedItems() in buildViews and on each fillGoods
     * call.
     */
    List goodsList;

    /**
     * One summary row: a fixed title and the detail text shown beside it.
     */
    class SummaryItem {
        public String title;

        public String detail;
    }

    /**
     * Static, so the chosen code outlives this module instance and is shared by every instance; 1
     * and 2 are the two keys of payMethodNames.
     */
    private static int payMethod = 1;
    /**
     * Static like payMethod. 0 means no invoice and hides the invoice layout; 1 and 2 select which
     * CheckOrderModule title fills the edit field.
     */
    private static int invoiceType = 0;
    LinearLayout orderView;
    TextView installShopView;
    TextView installYueTitle;

    LinearLayout installationLayout;
    TextView installYesView;
    TextView installNoView;
    TextView installDateView;
    TextView installTimeTitle;

    TextView installTimeView;

    LinearLayout shopsLayout;

    ListView configListView;

    ListView shopsListView;

    TextView nameView;

    TextView phoneView;

    TextView addressView;

    LinearLayout editInfoLayout;
    LoadingDialog optionPicker;
    List invoiceOptions;
    String[] invoiceOptionArray;
    /**
     * Which list the open ActionSheet shows: 0 for pay methods, 2 for invoice types.
     * onSheetItemSelected reads it to decide how to map the tapped index.
     */
    private int pickerKind = 0;
    /**
     * Base text size for this screen, three below AppSettings.listPageSize; several views use one
     * or two less again.
     */
    int textSize = AppSettings.listPageSize - 3;
    /**
     * Whether the install option is checked. It drives the shop section's visibility, the price
     * texts, the total and the install validations.
     */
    private boolean installSelected = false;
    Drawable selectedDrawable;
    Drawable unselectedDrawable;
    /**
     * Set in onResumeRefresh from the first selected item's service tag. When true, the install
     * section is hidden and the install validations pass at once.
     */
    private boolean isServiceGoods = false;
    PayTextView totalTitleView;
    PayTextView totalValueView;
    AyButton submitButton;
    SummaryAdapter summaryAdapter;
    GoodsAdapter goodsAdapter;
    TextView invoiceTitleView;
    TextView commentTitleView;
    AyEditText invoiceEdit;
    AyEditText commentEdit;
    LinearLayout invoiceLayout;
    PayTextView goodsMoneyView;
    PayTextView youhuiView;
    PayTextView installPriceView;
    PayTextView installTitleView;

    LinearLayout.LayoutParams moreParams;
    LinearLayout moreLayout;
    SpotliveImageView moreImage;
    /**
     * Passed to fillGoods by buildViews; false keeps the goods list collapsed.
     */
    boolean expandGoods = false;
    /**
     * One thirteenth of the screen width in pixels, by integer division: a 1080-pixel-wide screen
     * gives 83. Used as the square bounds of the two check icons.
     */
    int iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 13;
    /**
     * Listener objects built once per instance and handed to every time and date picker this
     * module creates.
     */
    TimePickerDialog.OnTimeSetListener timeListener = new TimeSetListener(this);
    DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this);
    /**
     * Serves as the hint of the invoice edit field, as the toast text when no title is typed, and
     * as a value that submitInvoiceInfo refuses as a title.
     */
    String invoiceHint = "请输入发票抬头";

    /**
     * initNameMaps must run before buildSummaryItems, because the summary rows look up their
     * detail texts in the two maps.
     */
    public OrderConfirmModule(Context context) {
        super(context);
        shownGoods = new ArrayList();
        goodsList = new ArrayList();
        initNameMaps();
        buildSummaryItems();
    }

    /**
     * Each map is filled only when it is null, so repeated calls keep the existing entries.
     */
    private void initNameMaps() {
        if (null == payMethodNames) {
            payMethodNames = new HashMap();
            payMethodNames.put(1, "支付宝快捷支付");
            payMethodNames.put(2, "银联支付");
        }
        if (null == invoiceTypeNames) {
            invoiceTypeNames = new HashMap();
            invoiceTypeNames.put(0, "不开发票");
            invoiceTypeNames.put(1, "个人");
            invoiceTypeNames.put(2, "公司");
        }
    }

    /**
     * Clears and refills summaryItems with three rows: pay method at position 0, coupon at 1 and
     * invoice at 2. A code missing from its map gives a null detail. It also copies invoiceType
     * into ShoppingCart.invoiceType, so each rebuild keeps the cart's invoice type in step with
     * this module.
     */
    private void buildSummaryItems() {
        if (null == summaryItems)
            summaryItems = new ArrayList();
        summaryItems.clear();
        SummaryItem item = new SummaryItem();
        item.title = "支付方式";
        item.detail = (String) payMethodNames.get(payMethod);
        SummaryItem item2 = new SummaryItem();
        item2.title = "使用优惠券";
        item2.detail = "没有可用的优惠券";
        SummaryItem item3 = new SummaryItem();
        item3.title = "发票信息";
        item3.detail = (String) invoiceTypeNames.get(invoiceType);
        ShoppingCart.invoiceType = invoiceType;
        summaryItems.add(item);
        summaryItems.add(item2);
        summaryItems.add(item3);
    }

    /**
     * Order matters here. The check icons must exist before setInstallSelected draws them, and
     * buildViews creates the invoice and install views that refreshInvoiceViews and
     * setInstallSelected change. The install state is re-applied from the field, so a value kept
     * from earlier is drawn again.
     */
    @Override
    public void bindEntry(EngineEvent event) {
        loadCheckIcons();
        setTitle3("核对订单");
        buildViews();
        refreshInvoiceViews();
        setInstallSelected(installSelected);
    }

    /**
     * After the base release step, adds the top-level views to the inherited viewList, drops the
     * list view references and the summary rows, and clears the shared
     * SubsidyShopModule.selectedShop, so a later screen finds no shop chosen.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        viewList.add(orderView);
        viewList.add(totalTitleView);
        viewList.add(totalValueView);
        viewList.add(submitButton);
        if (null != configListView) {
            configListView = null;
        }
        if (shopsListView != null) {
            shopsListView = null;
        }
        if (summaryItems != null) {
            summaryItems.clear();
            summaryItems = null;
        }
        if (SubsidyShopModule.selectedShop != null) {
            SubsidyShopModule.selectedShop = null;
        }
    }

    /**
     * Adapter over summaryItems; each row shows the title, the detail and a fixed drawable.
     * getItem returns the position itself, and every id is 0.
     */
    class SummaryAdapter extends BaseAdapter {
        Context context;
        LinearLayout rowView;

        public SummaryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return OrderConfirmModule.this.summaryItems.size();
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
            View localView = convertView;
            // View-holder pattern: a new row is inflated and its child views are stored in a
            // ModuleViews tag only when no recycled view is given. A recycled row reuses the
            // tagged holder, so only the texts are set for each position.
            if (convertView == null) {
                holder = new ModuleViews();
                rowView = (LinearLayout) View
                        .inflate(
                                context,
                                ResourceIndex
                                        .lookupId("R.layout.shopping_check_order_cf_info_list_item"),
                                null);
                holder.titleView = ((TextView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.shopping_check_order_cf_list_item_txt")));
                holder.titleView.setTextSize(textSize);
                holder.stateView = ((TextView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.shopping_check_order_cf_list_item_currentstate")));
                holder.stateView.setTextSize(textSize - 1);
                holder.imageView = ((SpotliveImageView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.shopping_check_order_cf_list_item_img")));
                rowView.setBackgroundResource(ResourceIndex
                        .lookupId("R.drawable.listview_bg_item"));
                localView = rowView;
                localView.setTag(holder);
            } else {
                holder = (ModuleViews) localView.getTag();
            }
            SummaryItem item = (SummaryItem) OrderConfirmModule.this.summaryItems
                    .get(position);
            holder.titleView.setText(item.title);
            holder.stateView.setText(item.detail);

            holder.imageView.setImageResource(ResourceIndex
                    .lookupId("R.drawable.vanilla_right"));
            return localView;
        }
    }

    /**
     * Adapter over shownGoods rather than goodsList, so the rows it shows follow whatever
     * fillGoods last put in shownGoods.
     */
    class GoodsAdapter extends BaseAdapter {
        Context context;
        int itemSize;
        LinearLayout rowView;
        LinearLayout.LayoutParams itemParams;

        public GoodsAdapter(Context context) {
            this.context = context;
            itemSize = SpotliveTabBarRootActivity.getScreenWidth() / 5;
            itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        }

        @Override
        public int getCount() {
            return OrderConfirmModule.this.shownGoods.size();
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
            View localView = convertView;
            // Same holder reuse as the summary rows; text sizes and the grey attribute colour are
            // applied only when a row is first inflated.
            if (convertView == null) {
                holder = new ModuleViews();
                rowView = (LinearLayout) View
                        .inflate(
                                context,
                                ResourceIndex
                                        .lookupId("R.layout.check_order_list_item"),
                                null);
                holder.nameView = ((TextView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.check_order_list_item_name_context")));
                holder.nameView.setTextSize(textSize);
                holder.numView = ((TextView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.check_order_list_item_num_context")));
                holder.numView.setTextSize(textSize);
                holder.priceView = ((TextView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.check_order_list_item_price_context")));
                holder.priceView.setTextSize(textSize);
                holder.imageView = ((SpotliveImageView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.check_order_list_item_shopimg")));
                holder.attrsView = ((TextView) rowView
                        .findViewById(ResourceIndex
                                .lookupId("R.id.check_order_list_attrs")));
                holder.attrsView.setTextSize(textSize - 1);
                holder.attrsView.setTextColor(0xff888888);
                rowView.setBackgroundResource(ResourceIndex
                        .lookupId("R.drawable.listview_bg_item"));
                localView = rowView;
                localView.setTag(holder);
            } else {
                holder = (ModuleViews) localView.getTag();
            }
            Goods goods = (Goods) OrderConfirmModule.this.shownGoods
                    .get(position);
            holder.nameView.setText(goods.getGoodsName());

            holder.numView.setText("x" + goods.getGoodsNum());
            holder.priceView.setText("¥ " + goods.getGoodsPrice());
            String goodsProperty = "";
            // Demo apps build the attribute line from the goods' attribute JSON as space-separated
            // key:value pairs, so {"size":"L"} becomes "size:L ". A key whose value cannot be read
            // is logged and skipped. Other apps ask ShoppingCart to describe the attributes.
            if (AppIdentity.isDemoApp()) {
                StringBuffer sb = new StringBuffer();
                JSONObject attrJson = goods.getAttrJsonStr();
                if (null != attrJson) {
                    Iterator it = attrJson.keys();
                    String key;
                    while (it.hasNext()) {
                        key = (String) it.next();
                        try {
                            String value = attrJson.getString(key);
                            sb.append(key + ":" + value + " ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    goodsProperty = sb.toString();
                }
            } else {
                goodsProperty = ShoppingCart.instance.describeAttributes(goods);
            }
            // An empty or null description hides the attribute line. Visibility is set on every
            // bind because rows are recycled, and a previous row's state would otherwise carry
            // over.
            if (null != goodsProperty && !"".equals(goodsProperty)) {
                holder.attrsView.setVisibility(View.VISIBLE);
                holder.attrsView.setText(goodsProperty);
            } else {
                holder.attrsView.setVisibility(View.GONE);
            }
            // Both branches request a thumbnail of the goods image id. Type-one goods build the
            // URL from the current item info and fall back to the app's default image; the others
            // build it from the modify time alone and fall back to a no-image drawable.
            if (Goods.isGoodsTypeOne(goods)) {
                holder.imageParams = AppUtils.createRequestParams(goods
                        .getGoodsImageId() + "", "0", AppSettings.imageThumbSize,
                        "pimgthumb", "0_0");
                String url = AppUtils.buildItemImageUrl(
                        currentItemInfo,
                        goods.getModifyTime()
                                + "", holder.imageParams);
                holder.imageView.loadImage(
                        goods.getHasImage(),
                        url,
                        holder.imageParams, null,
                        AppSettings.defaultImageRes, true);
            } else {
                holder.imageParams = AppUtils.createRequestParams(
                        goods.getGoodsImageId() + "", "0", AppSettings.imageThumbSize,
                        "pimgthumb", "0_0");
                String url = AppUtils.buildImageUrl(goods.getModifyTime(),
                        holder.imageParams);
                holder.imageView.loadImage(goods.getHasImage(), url, holder.imageParams, null,
                        ResourceIndex
                                .lookupId("R.drawable.no_image_icone"), true);
            }
            return localView;
        }
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();

        List localList = ShoppingCart.instance
                .getSelectedItems();
        int size = localList.size();

        // With nothing selected, the total shows ¥ 0 and the hosting activity is finished, but the
        // remaining steps below still run. Otherwise only the first selected item's service tag
        // decides whether the whole selection is treated as service goods, which hides the install
        // section.
        if (size == 0) {
            totalValueView.setText("¥ 0");
            ((Activity) context).finish();
        } else {
            String serviceTag = ((Goods) localList.get(0)).getServiceTag();
            if (null != serviceTag && serviceTag.equals("服务类型商品")) {
                isServiceGoods = true;
                installationLayout.setVisibility(View.GONE);
            } else {
                isServiceGoods = false;
                installationLayout.setVisibility(View.VISIBLE);
            }
        }

        // Only notifies the adapter; shownGoods is not refilled here, so the rows reflect the last
        // fillGoods call.
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }

        updateAddress();
        // A shop stored in SubsidyShopModule.selectedShop is shown by name and folded into the
        // total. With no shop, the total text is left as it was.
        if (null != SubsidyShopModule.selectedShop) {
            installShopView.setText(SubsidyShopModule.selectedShop.name);
            refreshTotal();
        }
    }

    /**
     * Writes computeTotal into the total view and updates the postage and install line;
     * setInstallSelected and onResumeRefresh both call it after the install state or shop changes.
     */
    private void refreshTotal() {
        double subsidyOrderTotal = computeTotal();
        totalValueView.setText("¥ " + subsidyOrderTotal);
        updatePriceText();
    }

    /**
     * The toggle icon is square at one twentieth of the screen height, so 64 pixels on a
     * 1280-pixel-high screen, and starts with the downward drawable. buildViews then overrides its
     * visibility based on the goods count.
     */
    private void setupMoreButton() {
        moreLayout = (LinearLayout) findChildView(
                orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_show_more"));

        int width = SpotliveTabBarRootActivity.getScreenHeight() / 20;
        int height = width;
        moreParams = new LinearLayout.LayoutParams(width, height);
        moreImage = (SpotliveImageView) moreLayout
                .findViewById(ResourceIndex
                        .lookupId("R.id.subsidy_show_more_img"));
        moreImage.setLayoutParams(moreParams);
        moreImage.setVisibility(View.VISIBLE);
        moreImage.setImageResource(ResourceIndex
                .lookupId("R.drawable.more_down"));
        moreLayout.setOnClickListener(new MoreToggleClickListener(this));
    }

    // Collapsed view shows at most two goods
    void fillGoods(boolean expand) {
        // Cleared first so that repeated calls never append to the earlier slice.
        shownGoods.clear();
        goodsList = ShoppingCart.instance
                .getSelectedItems();
        int actual = goodsList.size();
        // Example: five selected goods give 2 rows collapsed and 5 expanded; one selected item
        // gives 1 row either way; an empty selection gives none.
        int requested = expand ? actual : (actual > 2 ? 2 : actual);
        for (int i = 0; i < requested; i++) {
            shownGoods.add((Goods) goodsList.get(i));
        }
    }

    /**
     * Records the choice, puts the selected icon on the chosen option and the unselected icon on
     * the other, then shows or hides the shop section and recomputes the total. loadCheckIcons
     * must have run first, because setCompoundDrawables relies on the bounds set there.
     */
    void setInstallSelected(boolean newState) {
        installSelected = newState;
        if (installSelected) {
            installYesView.setCompoundDrawables(selectedDrawable, null, null,
                    null);
            installNoView.setCompoundDrawables(unselectedDrawable, null, null,
                    null);
        } else {
            installYesView.setCompoundDrawables(unselectedDrawable, null, null,
                    null);
            installNoView.setCompoundDrawables(selectedDrawable, null, null,
                    null);
        }
        updateInstallVisibility();
        refreshTotal();
    }

    /**
     * Adds the cart's payable total and its selected shipping fee, plus the selected shop's
     * distance value when installation is chosen and a shop exists. Example: 100.0 + 10.0 + 20.0
     * gives 130.0; without installation the result is 110.0.
     */
    private double computeTotal() {
        double total = ShoppingCart.instance
                .payableTotal()
                + ShoppingCart.instance.selectedShippingFee();
        if (installSelected && null != SubsidyShopModule.selectedShop) {
            total += SubsidyShopModule.selectedShop.distance;
        }
        return total;
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables draws a drawable only at its own
     * bounds, so without them the icons would not appear.
     */
    private void loadCheckIcons() {
        selectedDrawable = context
                .getResources()
                .getDrawable(
                        ResourceIndex
                                .lookupId("R.drawable.sf_select_red"));
        selectedDrawable.setBounds(0, 0, iconSize, iconSize);
        unselectedDrawable = context
                .getResources()
                .getDrawable(
                        ResourceIndex
                                .lookupId("R.drawable.sf_select_gray"));
        unselectedDrawable.setBounds(0, 0, iconSize, iconSize);
    }

    private void updateInstallVisibility() {
        if (installSelected) {
            shopsLayout.setVisibility(View.VISIBLE);
        } else {
            shopsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Without installation, or without a chosen shop, only the postage is shown. Otherwise the
     * title switches to install plus postage, and the value holds two lines: the shop's distance
     * value, then the shipping fee.
     */
    private void updatePriceText() {

        if (!installSelected || null == SubsidyShopModule.selectedShop) {
            installTitleView.setText("邮费");
            installPriceView.setText("¥ "
                    + ShoppingCart.instance.selectedShippingFee());
        } else {
            installTitleView.setText("安装+邮费");
            installPriceView.setText("¥ " + SubsidyShopModule.selectedShop.distance
                    + "\n¥ " + ShoppingCart.instance.selectedShippingFee());
        }
    }

    /**
     * Inflates the order layout into the inherited listContainer and looks up every field view.
     * Any method that reads these views depends on this having run during bindEntry.
     */
    private void buildViews() {
        orderView = (LinearLayout) View.inflate(context, ResourceIndex
                .lookupId("R.layout.subsidy_order"), null);
        listContainer.addView(orderView, fullParams);

        installationLayout = (LinearLayout) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_installation_layout"));
        editInfoLayout = (LinearLayout) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_edit_info"));
        editInfoLayout.setOnClickListener(new PayClickListener(this));

        shopsLayout = (LinearLayout) findChildView(orderView, ResourceIndex
                .lookupId("R.id.subsidy_shops"));

        installYueTitle = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_yue_title"));
        installShopView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_yue_context"));
        installYueTitle.setTextSize(textSize);
        installShopView.setTextSize(textSize - 2);
        installYueTitle.setText("安装门店");
        installShopView.setHint("点击选择安装门店");
        installShopView.setSingleLine();
        installShopView.setEllipsize(TextUtils.TruncateAt.END);
        installShopView.setOnClickListener(new SubmitOrderClickListener(this));
        installYesView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_installation"));
        installNoView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_no_installation"));
        installYesView.setOnClickListener(new FilterOnClickListener(this));
        installNoView.setOnClickListener(new FilterOffClickListener(this));

        installTimeTitle = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_gettime_title"));
        installDateView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_getdate_context"));
        installTimeTitle.setText("安装时间");
        installTimeTitle.setTextSize(textSize);

        installDateView.setTextSize(textSize - 2);
        installDateView.setHint("设置日期");
        installDateView.setOnClickListener(new NavigateClickListener(this));
        installTimeView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_gettime_context"));
        installTimeView.setTextSize(textSize - 2);
        installTimeView.setHint("设置时间");
        installTimeView.setOnClickListener(new RefreshClickListener(this));

        nameView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_edit_name"));
        phoneView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_edit_phone"));
        addressView = (TextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_edit_address"));
        nameView.setTextSize(textSize);
        phoneView.setTextSize(textSize);
        addressView.setTextSize(textSize - 2);
        invoiceLayout = (LinearLayout) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_check_invoiceInfo"));
        invoiceTitleView = (TextView) findChildView(
                orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_check_invoiceInfo_title"));
        invoiceEdit = ((AyEditText) findChildView(
                orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_check_invoiceInfo_context")));
        invoiceTitleView.setTextSize(textSize);
        invoiceTitleView.setText("发票抬头:");
        invoiceEdit.setTextSize(textSize);

        commentTitleView = ((TextView) findChildView(
                orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_comment_title")));
        commentEdit = ((AyEditText) findChildView(
                orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_comment_context")));
        commentTitleView.setTextSize(textSize);
        commentTitleView.setText("订单备注:");
        commentEdit.setTextSize(textSize);
        commentEdit.setHint("限输入128个字符");
        // The length filter caps typed and pasted text at 128 characters, matching the hint.
        commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                128) });

        configListView = (ListView) orderView.findViewById(ResourceIndex
                .lookupId("R.id.subsidy_order_Configuration_info_list"));
        shopsListView = (ListView) orderView.findViewById(ResourceIndex
                .lookupId("R.id.subsidy_order_shops_info_list"));

        // The more toggle appears only when more than two goods are selected, which is exactly
        // when the collapsed slice built by fillGoods hides some of them.
        goodsList = ShoppingCart.instance
                .getSelectedItems();
        setupMoreButton();
        if (goodsList.size() > 2) {
            moreImage.setVisibility(View.VISIBLE);
        } else {
            moreImage.setVisibility(View.GONE);
        }
        fillGoods(expandGoods);
        goodsAdapter = new GoodsAdapter(context);
        shopsListView.setAdapter(goodsAdapter);
        AppUtils.setListViewHeight(shopsListView);
        totalTitleView = (PayTextView) orderView
                .findViewById(ResourceIndex
                        .lookupId("R.id.subsidy_order_total_title"));
        totalValueView = (PayTextView) orderView
                .findViewById(ResourceIndex
                        .lookupId("R.id.subsidy_order_total_value"));
        totalValueView.setTextColor(ThemeColors.colorRed);

        goodsMoneyView = (PayTextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_goodsmoney_value"));
        youhuiView = (PayTextView) findChildView(orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_youhui_value"));
        installPriceView = (PayTextView) findChildView(
                orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_install_value"));
        installTitleView = (PayTextView) findChildView(
                orderView,
                ResourceIndex
                        .lookupId("R.id.subsidy_order_install_title"));
        // The coupon deduction is fixed at zero, in line with the summary row that offers no
        // coupon.
        youhuiView.setText("¥ 0");
        updatePriceText();

        submitButton = ((AyButton) orderView
                .findViewById(ResourceIndex
                        .lookupId("R.id.subsidy_order_bottom_post")));
        submitButton
                .setBackgroundResources(ResourceIndex
                        .lookupId("R.drawable.bg_red_yuanjiao_unselect"),
                        ResourceIndex
                                .lookupId("R.drawable.bg_red_yuanjiao_select"),
                        -1, -1);
        submitButton.setButtonTextSize(textSize);

        submitButton.setButtonText("确认订单");
        submitButton.setOnClickListener(new SubmitClickListener2(this));
        // Initial total, which includes an install charge only if a shop is already stored in
        // SubsidyShopModule and installation is selected.
        double total = computeTotal();
        totalValueView.setText("¥ " + total);
        totalValueView.setTextSize(textSize);

        // The goods amount excludes shipping and installation, which updatePriceText shows
        // separately.
        goodsMoneyView.setText("¥ " + ShoppingCart.instance.payableTotal());
        summaryAdapter = new SummaryAdapter(context);
        configListView.setAdapter(summaryAdapter);
        AppUtils.setListViewHeight(configListView);
        configListView.setOnItemClickListener(new MenuItemClickListener(this));
    }

    /**
     * Passes at once for service goods or when installation is not chosen; otherwise an empty shop
     * text fails with a toast. The check reads the view's text, so a shop counts as chosen once
     * onResumeRefresh has written its name.
     */
    final boolean validateShop() {
        boolean c = true;
        if (!isServiceGoods && installSelected) {
            String shop = installShopView.getText().toString();
            if (shop == null || shop.equals("")) {
                c = false;
            }
            if (!c) {
                Toast.makeText(context, "请选择安装门店", Toast.LENGTH_SHORT).show();
            }
        }
        return c;
    }

    /**
     * Both the date text and the time text must be non-empty; a single toast covers either gap.
     */
    final boolean validateDate() {
        boolean c = true;
        if (!isServiceGoods && installSelected) {
            String getDate = installDateView.getText().toString();
            String getTime = installTimeView.getText().toString();
            if (getDate == null || getDate.equals("")) {
                c = false;
            }
            if (getTime == null || getTime.equals("")) {
                c = false;
            }
            if (!c) {
                Toast.makeText(context, "请选择安装时间", Toast.LENGTH_SHORT).show();
            }
        }
        return c;
    }

    // Installation must be at least one hour after the order time
    final boolean validateTime() {
        boolean valid = true;
        if (!isServiceGoods && installSelected) {
            StringBuffer sb = new StringBuffer();
            // The date text, the time text and "-00" are joined and parsed with
            // yyyy-MM-dd-HH-mm-ss. The two texts together must therefore supply year, month, day,
            // hour and minute separated by dashes, and the appended part fills the seconds.
            sb.append(installDateView.getText().toString())
                    .append(installTimeView.getText().toString()).append("-00");
            long currentMillis = System.currentTimeMillis();
            long targetMillis = parseDateMillis(sb.toString());
            // A parse failure yields 0, which makes the difference negative, so an unreadable date
            // is reported as too soon.
            boolean tooSoon = (targetMillis - currentMillis) < 3600000;
            if (tooSoon) {
                Toast.makeText(context, "请选择下单之后至少1小时安装", Toast.LENGTH_SHORT)
                        .show();
            }
            valid = !tooSoon;
        }
        return valid;
    }

    /**
     * Parses in the default locale and time zone; when the text does not match, it logs the error
     * and returns 0.
     */
    private long parseDateMillis(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    final void showTimePicker() {
        TimePickerDialog timePicker = createTimePicker();
        timePicker.show();
    }

    /**
     * Opens at the current hour and minute in 24-hour mode; the chosen value is delivered to
     * timeListener.
     */
    private TimePickerDialog createTimePicker() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                timeListener, hour, minute, true);
        return timePickerDialog;
    }

    /**
     * Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment is
     * needed; the chosen value goes to dateListener.
     */
    private DatePickerDialog createDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog lDatePickerDialog = new DatePickerDialog(context,
                dateListener, year, month, day);
        return lDatePickerDialog;
    }

    final void showDatePicker() {
        DatePickerDialog datePicker = createDatePicker();
        datePicker.show();
    }

    /**
     * With no default address, the name view shows a placeholder and the phone and address views
     * are hidden. Otherwise the PaymentInfo fields orderNo, description and productName fill the
     * name, phone and address views.
     */
    private void updateAddress() {
        PaymentInfo info = ShoppingCart.instance.getDefaultAddress();
        if (null == info) {
            nameView.setText("联系人地址");
            phoneView.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
        } else {
            phoneView.setVisibility(View.VISIBLE);
            addressView.setVisibility(View.VISIBLE);
            nameView.setText(info.orderNo);
            phoneView.setText(info.description);
            addressView.setText(info.productName);
        }
    }

    /**
     * Starts a load through the inherited loadData with a fixed request code and no other
     * parameters.
     */
    final void showPaymentRequest() {
        loadData(null, null, "100000037", "", null);
    }

    /**
     * pickerKind is set before the options are built, because onSheetItemSelected uses that field
     * to decide how to read the tapped index.
     */
    final void pickPayMethod() {
        pickerKind = 0;
        loadInvoiceOptions(pickerKind);
        showActionSheet();
    }

    final void pickInvoiceType() {
        pickerKind = 2;
        loadInvoiceOptions(pickerKind);
        showActionSheet();
    }

    /**
     * The context must be a FragmentActivity, because the sheet is shown through its support
     * fragment manager; this module receives the selection as the listener.
     */
    private void showActionSheet() {
        ActionSheet.builder(context,
                ((FragmentActivity) context).getSupportFragmentManager())
                .setCancelTitle("Cancel").setItems(invoiceOptionArray)
                .setCancelableOutside(true).setListener(this).show();
    }

    /**
     * Dismissing the sheet changes nothing; state changes only when an item is selected.
     */
    @Override
    public void onSheetDismissed(ActionSheet actionSheet, boolean paramBoolean) {

    }

    @Override
    public void onSheetItemSelected(ActionSheet actionSheet, int which) {
        switch (pickerKind) {
            case 0:

                // Pay method: index 0 maps to code 1 and index 1 to code 2, matching the order in
                // which loadInvoiceOptions adds them. When only one method is offered, index 1
                // cannot occur.
                switch (which) {
                    case 0:
                        payMethod = 1;
                        break;

                    case 1:
                        payMethod = 2;
                        break;

                }
                break;
            case 2:

                // Invoice type: the index equals the code. submitInvoiceInfo(false) then stores
                // the new type without reading or checking the title field.
                switch (which) {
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
                submitInvoiceInfo(false);
                break;

        }
        // Saving and then loading routes the pay method through the stored JSON, which also copies
        // it into ShoppingCart.payWay; for the invoice kind both calls do nothing.
        savePayState(pickerKind);
        loadPayState(pickerKind);
        // The summary is rebuilt so the tapped value shows at once, then the invoice views are
        // reloaded from prefs.
        buildSummaryItems();
        if (summaryAdapter != null) {
            summaryAdapter.notifyDataSetChanged();
        }
        refreshInvoiceViews();
    }

    /**
     * The option order must match the index mapping in onSheetItemSelected; a kind other than 0 or
     * 2 leaves the list empty.
     */
    private void loadInvoiceOptions(int kind) {
        invoiceOptions = new ArrayList();
        switch (kind) {
            case 0:
                invoiceOptions.add("支付宝快捷支付");
                // UnionPay is not offered for these apps
                if (!EngineCore.uniKey.equals("YOUR_APP_ID_1")
                        && !EngineCore.uniKey.equals("YOUR_APP_ID_2")
                        && !EngineCore.uniKey.equals("YOUR_APP_ID_3")) {
                    invoiceOptions.add("银联支付");
                }
                break;

            case 2:
                invoiceOptions.add("不开发票");
                invoiceOptions.add("个人");
                invoiceOptions.add("公司");
                break;
        }

        // toArray with an array of the right size fills and returns that String array, so the cast
        // holds.
        int count = invoiceOptions.size();
        invoiceOptionArray = (String[]) invoiceOptions
                .toArray(new String[count]);
    }

    /**
     * Only the pay-method kind is persisted here; the invoice state is saved by saveInvoiceInfo.
     * commit writes synchronously.
     */
    private void savePayState(int kind) {
        JSONObject jsonObj = new JSONObject();
        switch (kind) {
            case 0:
                try {
                    jsonObj.put("savePayState", payMethod);
                    SharedPreferences pref = EngineCore.prefs;
                    pref.edit()
                            .putString("savePayState_sharedp_key",
                                    jsonObj.toString()).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Restores payMethod from prefs, mapping a stored 0 to 1. With nothing stored, the empty
     * string fails to parse, the exception is logged, and payMethod and ShoppingCart.payWay keep
     * their earlier values.
     */
    private static void loadPayState(int kind) {
        switch (kind) {
            case 0:
                try {
                    String jsonStr = EngineCore.prefs
                            .getString("savePayState_sharedp_key", "");
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    payMethod = jsonObject.getInt("savePayState");
                    if (payMethod == 0) {
                        payMethod = 1;
                    }
                    ShoppingCart.payWay = payMethod;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reloads the invoice type and titles from prefs before rebuilding the summary, so the summary
     * and the title field follow what was last saved rather than unsaved edits.
     */
    private void refreshInvoiceViews() {

        loadInvoiceInfo();
        buildSummaryItems();
        if (summaryAdapter != null) {
            summaryAdapter.notifyDataSetChanged();
        }
        // Type 0 hides the title field; types 1 and 2 fill it with their matching stored title,
        // and the field stays editable in both cases.
        if (invoiceType == 0) {
            invoiceLayout.setVisibility(View.GONE);
        } else {
            invoiceLayout.setVisibility(View.VISIBLE);
        }
        invoiceTitleView.setText("发票抬头:");
        if (invoiceType == 1) {
            invoiceEdit.setText(CheckOrderModule.personalInvoiceTitle);
        } else if (invoiceType == 2) {
            invoiceEdit.setText(CheckOrderModule.companyInvoiceTitle);
        }
        invoiceEdit.setHint(invoiceHint);
        invoiceEdit.setEnabled(true);
    }

    /**
     * With validate true and an invoice wanted, the trimmed field text is required: an empty
     * value, or one equal to the hint, shows a toast and returns false before anything is saved.
     * With validate false, the stored titles are kept and only the type is saved.
     */
    boolean submitInvoiceInfo(boolean validate) {
        boolean valid = true;
        if (invoiceType != 0 && validate) {
            CheckOrderModule.invoiceTitleInput = this.invoiceEdit.getText()
                    .toString().trim();
            if (CheckOrderModule.invoiceTitleInput.equals("")
                    || CheckOrderModule.invoiceTitleInput.equals(invoiceHint)) {
                Toast.makeText(this.context, invoiceHint, Toast.LENGTH_SHORT)
                        .show();
                valid = false;
                return valid;
            }
        }
        // Each type passes its own title and null for the other, so saveInvoiceInfo keeps the
        // other type's stored title.
        switch (invoiceType) {
            case 0:
                saveInvoiceInfo(invoiceType, null, null);
                break;
            case 1:
                if (validate) {
                    CheckOrderModule.personalInvoiceTitle = CheckOrderModule.invoiceTitleInput;
                }
                saveInvoiceInfo(invoiceType,
                        CheckOrderModule.personalInvoiceTitle, null);
                break;
            case 2:
                if (validate) {
                    CheckOrderModule.companyInvoiceTitle = CheckOrderModule.invoiceTitleInput;
                }
                saveInvoiceInfo(invoiceType, null,
                        CheckOrderModule.companyInvoiceTitle);
                break;
        }
        // The cart receives invoiceTitleInput; with validate false, this is whatever an earlier
        // validated call left there.
        ShoppingCart.invoiceType = invoiceType;
        ShoppingCart.invoiceTitle = CheckOrderModule.invoiceTitleInput;
        return valid;
    }

    /**
     * Reads the JSON written by saveInvoiceInfo. If the string is missing or a key is absent, a
     * JSONException is logged and the fields keep whatever was assigned before the failure, so
     * invoiceType may already be updated while the titles are not.
     */
    private static void loadInvoiceInfo() {
        String jsonStr2 = EngineCore.prefs.getString("invoiceInfo", "");
        try {
            JSONObject jsonObject = new JSONObject(jsonStr2);
            invoiceType = jsonObject.getInt("invoiceInfo_state_key");
            CheckOrderModule.personalInvoiceTitle = jsonObject
                    .getString("invoiceInfo_taitou_geren_key");
            CheckOrderModule.companyInvoiceTitle = jsonObject
                    .getString("invoiceInfo_taitou_com_key");
            if (invoiceType == 0) {
                invoiceType = 0;
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    /**
     * Writes the type and both titles as one JSON string under invoiceInfo. A null argument falls
     * back to the current CheckOrderModule title, so saving for one type does not lose the other
     * type's title.
     */
    private void saveInvoiceInfo(int siType, String taitouGeren,
            String taitouCom) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("invoiceInfo_state_key", siType);
            if (taitouGeren != null) {
                jsonObj.put("invoiceInfo_taitou_geren_key", taitouGeren);
            } else {
                jsonObj.put("invoiceInfo_taitou_geren_key",
                        CheckOrderModule.personalInvoiceTitle);
            }
            if (taitouCom != null) {
                jsonObj.put("invoiceInfo_taitou_com_key", taitouCom);
            } else {
                jsonObj.put("invoiceInfo_taitou_com_key",
                        CheckOrderModule.companyInvoiceTitle);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        SharedPreferences localSharedPreferences = EngineCore.prefs;
        localSharedPreferences.edit()
                .putString("invoiceInfo", jsonObj.toString()).commit();
    }
}
