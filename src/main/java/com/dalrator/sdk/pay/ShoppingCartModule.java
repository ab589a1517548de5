/*
 * Shows the shopping cart as a list with a bottom bar that holds the totals, tax, postage and the
 * check-all, delete and pay buttons. bindEntry inflates the bar and then creates CartAdapter,
 * which takes the cart list from ShoppingCart.instance and seeds selectedItems from each item's
 * isCheck flag. Listeners change the selection and totalAmount directly on this module and then
 * call requestRefresh. That posts to CartRefreshHandler, so refreshTotals redraws the bar on the
 * handler's thread. onResumeRefresh drops selections no longer in the cart, and onRelease nulls
 * the list view, the selection and the handler.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartModule extends SpotliveModule {

    AyButton checkAllButton;// 全选
    AyButton deleteButton;// 删除
    AyButton payButton;
    ListView listView2;// 列表

    LinearLayout bottomLayout3;// 底栏
    AyButton actionButton;

    int textSize = AppSettings.listPageSize - 3;

    /**
     * The list the adapter draws; CartAdapter's constructor sets it to
     * ShoppingCart.instance.getCartItems(), so the rows follow that list.
     */
    List cartItems;// 屏幕内列表项
    /**
     * Items chosen for totals, deletion and payment; listeners add and remove Goods here together
     * with their isCheck flag.
     */
    List selectedItems;// 已选择的条目
    /**
     * Created while the module is constructed, so it uses the Looper of the constructing thread,
     * and refreshTotals runs there.
     */
    Handler handler = new CartRefreshHandler(this);
    CartAdapter adapter;

    PayTextView totalLabel;// 合计项
    PayTextView totalPriceView;// 合计中显示的金额
    PayTextView postageView;// 运费
    PayTextView taxView;// 税费数额

    boolean allChecked = false;// 是否全选

    /**
     * Freight-inclusive sum for the selected items from ShoppingCart.totalWithFreight; listeners
     * write it and refreshTotals rounds it before display.
     */
    double totalAmount = 0;// 总金钱数

    FrameLayout.LayoutParams matchWidthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);

    /**
     * selectedItems must exist before CartAdapter is built, because the adapter's constructor
     * clears and refills it.
     */
    public ShoppingCartModule(Context context) {
        super(context);
        selectedItems = new ArrayList();
    }

    /**
     * After the base release the bar's views are added to viewList, then the list view, selection
     * and handler are dropped; requestRefresh must not run after this, because it uses handler.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        // 金额和邮费的布局
        viewList.add(totalLabel);
        viewList.add(totalPriceView);
        viewList.add(postageView);
        // 支付操作按钮
        viewList.add(payButton);
        viewList.add(checkAllButton);
        viewList.add(deleteButton);
        // 底部工具栏的布局和Button
        viewList.add(bottomLayout3);
        viewList.add(actionButton);

        if (listView2 != null) {
            listView2 = null;
        }
        if (selectedItems != null) {
            selectedItems.clear();
            selectedItems = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Posts message 0 instead of calling refreshTotals directly, so the redraw always runs on the
     * handler's thread.
     */
    final void requestRefresh() {
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Writes the rounded total, then picks the tax text. A positive afterTax is shown. When
     * afterTax is zero, the plain tax total is shown if it is positive, and otherwise the tax view
     * hides. For example, afterTax 0 and tax 3.2 give the text 3.2 followed by a closing
     * parenthesis.
     */
    final void refreshTotals() {
        totalAmount = AppUtils.roundToTwoDecimals(totalAmount);
        totalPriceView.setText(totalAmount + "");
        double afterTax = ShoppingCart.instance.taxAfterThreshold(selectedItems), tax = ShoppingCart.instance
                .taxTotal(selectedItems);
        String taxStr = "";
        if (afterTax - 0 == 0) {
            if (tax > 0) {
                taxView.setVisibility(View.VISIBLE);
                taxStr = tax + ")";
            } else {
                taxStr = "";
                taxView.setVisibility(View.GONE);
            }
        } else if (afterTax - 0 > 0) {
            taxView.setVisibility(View.VISIBLE);
            taxStr = afterTax + ")";
        }
        taxView.setText(taxStr);
        // A positive shipping fee is shown in black, for example 8.0 shows as 8.0. A zero fee with
        // items selected shows the label in red, and with nothing selected the postage view hides.
        Double postFree = ShoppingCart.instance.shippingFeeForList(selectedItems);
        if (postFree > 0) {
            postageView.setText(postFree + "");
            postageView.setVisibility(View.VISIBLE);
            postageView.setTextColor(Color.BLACK);
        } else if (selectedItems.size() > 0) {
            postageView.setText("");
            postageView.setTextColor(ThemeColors.colorRed);
            postageView.setVisibility(View.VISIBLE);
        } else {
            postageView.setVisibility(View.GONE);
        }
        // Runs last, so when uniKey is empty the postage view always ends hidden, whatever the
        // branches above chose.
        if (EngineCore.uniKey.equals("")) {
            postageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        if (adapter != null)
            adapter.refreshView();
        // Walks the selection backwards so that removals do not shift indices still to be visited,
        // dropping items no longer in the cart: with selection [A, B] and cart [A], B is removed.
        if (selectedItems != null) {
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                Goods item = (Goods) selectedItems.get(i);
                if (!(ShoppingCart.instance.getCartItems().contains(item))) {
                    selectedItems.remove(item);
                }
            }
            totalAmount = 0;
            totalAmount = ShoppingCart.instance.totalWithFreight(selectedItems);
            requestRefresh();
        }
    }

    // 删除条目
    void removeItems(List removeItems) {
        // An empty list returns early; otherwise the items leave the cart and resetSelection
        // clears the selection, zeroes the total and redraws.
        if (removeItems.size() == 0)
            return;
        ShoppingCart.instance.removeFromCart(removeItems);
        adapter.resetSelection();
    }

    // 构造底栏
    private void buildBottomBar() {
        // 最下方固定工具栏
        bottomLayout3 = (LinearLayout) View.inflate(context, ResourceIndex
                .lookupId("R.layout.shopping_cart_bottom_layout"), null);
        // The list view and all total views are found inside this one inflated bottom layout,
        // which bindEntry then adds to the container.
        checkAllButton = (AyButton) bottomLayout3
                .findViewById(ResourceIndex.lookupId("R.id.shopping_cart_bottom_checkall"));
        deleteButton = (AyButton) bottomLayout3.findViewById(ResourceIndex.lookupId("R.id.shopping_cart_bottom_delete"));
        // 列表
        listView2 = (ListView) bottomLayout3.findViewById(ResourceIndex.lookupId("R.id.shopping_cart_list"));
        // 金额和邮费的布局
        totalLabel = (PayTextView) bottomLayout3.findViewById(ResourceIndex.lookupId("R.id.shopping_cart_bottom_total"));
        totalPriceView = (PayTextView) bottomLayout3.findViewById(ResourceIndex
                .lookupId("R.id.shopping_cart_bottom_total_price"));
        taxView = (PayTextView) findChildView(bottomLayout3, ResourceIndex.lookupId("R.id.shopping_cart_bottom_total_tax"));
        postageView = (PayTextView) bottomLayout3.findViewById(ResourceIndex.lookupId("R.id.shopping_cart_bottom_postage"));
        // 支付操作按钮
        payButton = (AyButton) bottomLayout3.findViewById(ResourceIndex.lookupId("R.id.shopping_cart_bottom_pay"));
        // 初始化内容
        totalPriceView.setTextSize(textSize);
        totalLabel.setTextSize(textSize);
        postageView.setTextSize(textSize);
        totalPriceView.setTextColor(ThemeColors.colorRed);
        taxView.setTextSize(textSize - 2);
        taxView.setTextColor(Color.GRAY);
        // Every view that refreshTotals touches is already assigned, so the posted refresh can
        // draw the initial totals.
        requestRefresh();
        deleteButton.setLabel("");// 删除键
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        // 创建订单按钮的文字
        if (EngineCore.uniKey.equals("")) {
            payButton.setLabel("");
        } else {
            payButton.setLabel("");
        }
        payButton.setBackgroundStyle(ResourceIndex.lookupId("R.drawable.bg_shop_details_join_unselect"), ResourceIndex
                .lookupId("R.drawable.bg_shop_details_join_select"), Color.BLACK, Color.WHITE);
        payButton.setOnClickListener(new PayClickListener(this));
        // 设置全选按钮事件监听器
        checkAllButton.setLabel("");
        checkAllButton.setOnClickListener(new CheckAllClickListener(this));
    }

    @Override
    public void bindEntry(EngineEvent event) {
        // Order matters: buildBottomBar assigns listView2 and the bar, which must exist before the
        // bar is added and the adapter is attached.
        setTitle3(EngineCore.uniKey.equals("") ? "" : "");
        buildBottomBar();
        listContainer.addView(bottomLayout3, fullParams);
        adapter = new CartAdapter(context);
        listView2.setAdapter(adapter);
    }

    /**
     * Binds cart items to rows and carries the bulk selection operations; it works on the outer
     * module's cartItems, selectedItems and totalAmount.
     */
    class CartAdapter extends BaseAdapter {

        // 供监听器访问外部模块
        final ShoppingCartModule owner = ShoppingCartModule.this;

        Context context;
        /**
         * Unit price of the row being bound, overwritten on each getView call.
         */
        double totalPrice;

        LinearLayout.LayoutParams itemParams;// 图片和文字的布局
        LinearLayout.LayoutParams imageParams;// 商品图片的参数
        List cartItemsCache;
        LinearLayout cart;// 购物车中的条目布局

        public CartAdapter(Context context) {
            super();
            cartItemsCache = new ArrayList();
            this.context = context;
            // 复用的内容
            int size = SpotliveTabBarRootActivity.getScreenWidth() / 5;
            itemParams = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            imageParams = new LinearLayout.LayoutParams(size, size);
            imageParams.gravity = Gravity.CENTER_VERTICAL;
            imageParams.rightMargin = size / 6;
            // 过滤出选中的项
            cartItems = ShoppingCart.instance.getCartItems();
            selectedItems.clear();
            for (Object cartItem : cartItems) {
                if (((Goods) cartItem).isCheck) {
                    selectedItems.add(cartItem);
                }
            }
        }

        @Override
        public int getCount() {
            return cartItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the item; the shown code reads cartItems
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // 重置选择
        public void resetSelection() {
            // Clears the selection and the total without touching isCheck flags, posts the totals
            // refresh and redraws the list.
            selectedItems.clear();
            totalAmount = 0;
            requestRefresh();
            refreshView();
        }

        // 更新当前列表
        public void refreshView() {
            // Redraws the rows first, then shows the empty-state view when the cart list is null
            // or empty, and hides it otherwise.
            notifyDataSetChanged();// 刷新列表UI
            if (cartItems == null || cartItems.size() == 0) {
                setEmptyText("");
                updateEmptyState();
            } else {
                hideEmptyViews();
            }
        }

        // 全选
        public void selectAll() {
            // Marks every item checked and saves before copying all items into the selection, so
            // the stored cart and the selection agree; the total becomes the freight-inclusive sum
            // of the whole cart.
            for (Object cartItem : cartItems) {
                ((Goods) cartItem).isCheck = true;
            }
            ShoppingCart.saveCart();
            selectedItems.clear();
            for (int i = 0, size = cartItems.size(); i < size; i++) {
                selectedItems.add(cartItems.get(i));
            }
            totalAmount = 0;
            totalAmount = ShoppingCart.instance.totalWithFreight(selectedItems);
            requestRefresh();
            refreshView();
        }

        // 全不选
        public void deselectAll() {
            // Clears every flag, saves, and empties the selection with a zero total, without
            // calling totalWithFreight.
            for (Object cartItem : cartItems) {
                ((Goods) cartItem).isCheck = false;
            }
            ShoppingCart.saveCart();
            selectedItems.clear();
            totalAmount = 0;
            requestRefresh();
            refreshView();
        }

        /**
         * Inflates and configures a row only when no recycled view is passed in; a recycled row
         * brings its ModuleViews holder back through the view tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ModuleViews viewHolder;
            if (convertView == null) {
                viewHolder = new ModuleViews();
                cart = (LinearLayout) View.inflate(context, ResourceIndex
                        .lookupId("R.layout.shoppingcart_item_layout"), null);
                viewHolder.agreeCheckBox = (CheckBox) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_checkBox"));// 选择框
                viewHolder.logoImage = (SpotliveImageView) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_shop_img"));// 商品图片
                viewHolder.titleText = (TextView) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_shop_title")); // 商品名称
                viewHolder.priceText = (TextView) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_shop_attr"));// 商品属性
                viewHolder.numberButton = (ControlNumberButton) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_control_num"));// 商品数量
                viewHolder.contentLayout = (LinearLayout) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_shop_price_layout"));// 文字内容布局
                viewHolder.summaryText = (TextView) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_shop_price"));// 商品总价
                viewHolder.footerText = (TextView) cart.findViewById(ResourceIndex
                        .lookupId("R.id.shoppingcart_item_shop_tax"));// 商品税费
                // 初始化复用的内容
                viewHolder.logoImage.setLayoutParams(imageParams);
                viewHolder.titleText.setTextSize(textSize - 1);// 商品名称
                viewHolder.priceText.setTextSize(textSize - 1);// 商品属性
                viewHolder.priceText.setTextColor(Color.GRAY);
                viewHolder.summaryText.setTextSize(textSize - 2);
                viewHolder.footerText.setTextSize(textSize - 3);// 商品税费
                viewHolder.footerText.setTextColor(Color.GRAY);// 税费文字颜色
                viewHolder.contentLayout.setLayoutParams(itemParams);// 图片和文字的布局
                viewHolder.contentLayout.setGravity(Gravity.RIGHT);// 图片和文字的布局

                convertView = cart;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ModuleViews) convertView.getTag();
            }
            // Item data is bound on every call, because a recycled row still shows its previous
            // item.
            Goods item = (Goods) cartItems.get(position);
            totalPrice = AppUtils.parseDecimal(item.getGoodsPrice());// 设置商品单价
            viewHolder.titleText.setLines(2);
            viewHolder.titleText.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.titleText.setText(item.getGoodsName());// 商品名字

            // Demo builds list the raw attribute pairs as key:value separated by spaces, setting
            // the text only when the attribute object is non-null; other builds use ShoppingCart's
            // description.
            if (AppIdentity.isDemoApp()) {
                // demo用
                StringBuffer buffer = new StringBuffer();
                JSONObject goodsAttr = item.getAttrJsonStr();
                if (goodsAttr != null) {
                    Iterator<String> iterator = goodsAttr.keys();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        try {
                            String str = goodsAttr.getString(next);
                            buffer.append(next + ":" + str + " ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    viewHolder.priceText.setText(buffer.toString());
                }
            } else {
                viewHolder.priceText.setText(ShoppingCart.instance.describeAttributes(item));// 属性
            }
            viewHolder.numberButton.setCount(item.getGoodsNum());
            // The line total uses the count read back from the button: price 12.5 and count 3 give
            // 37.5, which is then passed through AppUtils.parseDecimal.
            int num = viewHolder.numberButton.getCount();
            viewHolder.summaryText.setSingleLine();
            viewHolder.summaryText.setText(AppUtils.parseDecimal((num * totalPrice) + "") + "");// 设置商品总价
            // The per-item tax line shows only when uniKey is empty.
            if (EngineCore.uniKey.equals("")) {
                viewHolder.footerText.setVisibility(View.VISIBLE);
                viewHolder.footerText.setText(ShoppingCart.instance.taxOfItem(item) + "");
            } else {
                viewHolder.footerText.setVisibility(View.GONE);
            }
            // New listeners are created on each bind, so they capture this row's item, holder and
            // position even when the row view is recycled.
            convertView
                    .setOnClickListener(new ItemClickListener(CartAdapter.this, item, viewHolder));
            viewHolder.agreeCheckBox.setChecked(item.isCheck);
            viewHolder.agreeCheckBox.setOnClickListener(new CheckBoxClickListener(this, item));
            // Quantity is bounded from 1 to the item's inventory.
            viewHolder.numberButton.setMinCount(1);
            viewHolder.numberButton.setMaxCount(item.getGoodsInventory());
            viewHolder.numberButton.setChangeListener(new NumberChangeListener(this, viewHolder,
                    item, position));
            // The URL builder depends on the goods type: type one uses the module's
            // currentItemInfo and the explorer parameter, and other types build a plain image URL
            // from the modify time. Both fall back to the no-image drawable.
            if (Goods.isGoodsTypeOne(item)) {
                viewHolder.mediaHelper = AppUtils.createRequestParams(item.getGoodsImageId() + "",
                        "0", AppSettings.imageSizeParam, "explorer", "0_0");

                String url = AppUtils.buildItemImageUrl(currentItemInfo, item.getModifyTime() + "",
                        viewHolder.mediaHelper);
                viewHolder.logoImage.loadImage(item.getHasImage(), url, viewHolder.mediaHelper, null,
                        ResourceIndex.lookupId("R.drawable.no_image_icone"), true);
            } else {
                viewHolder.mediaHelper = AppUtils.createRequestParams(item.getGoodsImageId() + "",
                        "0", AppSettings.imageSizeParam, "", "0_0");
                String url = AppUtils.buildImageUrl(item.getModifyTime(), viewHolder.mediaHelper);
                viewHolder.logoImage.loadImage(item.getHasImage(), url, viewHolder.mediaHelper, null,
                        ResourceIndex.lookupId("R.drawable.no_image_icone"), true);
            }

            return convertView;
        }
    }
}
