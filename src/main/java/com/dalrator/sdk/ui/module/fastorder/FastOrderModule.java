/*
 * Builds a quick-order screen: a category menu on the left, a list of every category's items with
 * a pinned section header, a total bar with clear and submit buttons, and a pop-up cart list.
 * bindEntry inflates and wires the views through initViews, which ends in loadMenuData, and then
 * refreshTotal sets the bar. onDataReady reloads the menu data. Cart changes come back through
 * listener objects created with this module, which call refreshTotal, hideCatList and the
 * adapters' refresh methods. refreshTotal and the cart-list methods use views that exist only
 * after initViews.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.ShoppingCatBtnFirst;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class FastOrderModule extends SpotliveModule {
    RelativeLayout rootView;
    RelativeLayout catLayout;
    /**
     * Combined list of every category's items; its rows follow allItems plus header rows.
     */
    PinnedHeaderListView allList;
    FastOrderSectionAdapter sectionAdapter;
    /**
     * Category items, shared with menuAdapter and sectionAdapter.
     */
    List categories;
    /**
     * Items of all categories flattened in category order; indexes match the section list once
     * header rows are removed.
     */
    List allItems;
    ListView catList;
    FastOrderCatAdapter catAdapter;
    ListView menuList;
    FastOrderMenuAdapter menuAdapter;
    TextView totalText;
    TextView postButton;
    TextView clearButton;
    ShoppingCatBtnFirst cartButton;

    /**
     * Both are built along with this module: catCallback goes to the cart adapter, cartCallback to
     * the section adapter.
     */
    CatListener catCallback = new FastOrderCartListener(this);
    CartListener cartCallback = new FastOrderItemListener(this);

    public interface CartListener {
        void onCartRefreshed();
        void onItemSelected(Long id);
    }

    public interface CatListener {
        void onCartUpdated();
    }

    public FastOrderModule(Context context) {
        super(context);
    }

    /**
     * Order matters: the views must exist before refreshTotal touches the post button, total text
     * and cart button.
     */
    public void bindEntry(EngineEvent engineEvent) {
        super.bindEntry(engineEvent);
        initViews();
        refreshTotal();
    }

    public void onResumeRefresh() {
        super.onResumeRefresh();
        if (cartButton != null) {
            cartButton.refreshBadge();
        }
        refreshTotal();
    }

    public void onDataReady() {
        super.onDataReady();
        loadMenuData();
    }

    private void loadMenuData() {

        // The old category list is cleared and then replaced, and allItems is emptied in place, so
        // a reload does not append to earlier results.
        if (categories != null) {
            categories.clear();
        }
        if (allItems != null) {
            allItems.clear();
        } else {
            allItems = new ArrayList();
        }

        // categories
        categories = AppUtils.queryItemsSorted(currentEntry.getEntryId(), 0, 1);

        // all items of every category
        int size = categories.size();
        // Each category is queried for its children, so 3 categories of 4 items each give 12
        // entries in allItems, in menu order.
        for (int i = 0; i < size; i++) {
            List items = AppUtils.queryItemsSorted(((Item) categories.get(i)).getItemId(), 0, 1);
            for (Item item : (List<Item>) items) {
                allItems.add(item);
            }
        }

        // menu list
        if (menuAdapter == null) {
            // The first call creates and attaches the adapter; later calls hand the new category
            // list to the existing adapter and redraw.
            menuAdapter = new FastOrderMenuAdapter(context);
            menuAdapter.setItems(categories);
            menuList.setAdapter(menuAdapter);
        } else {
            menuAdapter.setItems(categories);
            menuAdapter.notifyDataSetChanged();
        }

        // all list
        if (sectionAdapter == null) {
            // The first load creates the section adapter, wires the item click listener and
            // installs the pinned header, inflated against allList. Later loads only pass new data
            // and call refresh.
            sectionAdapter = new FastOrderSectionAdapter(context);
            sectionAdapter.setData(categories, allItems);
            sectionAdapter.setCartListener(cartCallback);
            allList.setAdapter(sectionAdapter);
            allList.setOnItemClickListener(new FastOrderItemClickListener(this));
            allList.setOnScrollListener(sectionAdapter);
            allList.setPinnedHeaderView(((Activity) context).getLayoutInflater()
                    .inflate(ResourceIndex.lookupId("R.layout.fast_order_sort_title"), allList, false));
        } else {
            sectionAdapter.setData(categories, allItems);
            sectionAdapter.refresh();
        }
    }

    private void initCatList() {
        catLayout = (RelativeLayout) findChildView(
                rootView,
                ResourceIndex.lookupId("R.id.fast_order_cat_layout"));

        catList = (ListView) findChildView(
                catLayout,
                ResourceIndex.lookupId("R.id.fast_order_cat_list"));

        // The cart adapter reads the cart itself rather than module lists, so it can be created
        // before any menu data exists.
        catAdapter = new FastOrderCatAdapter(context);
        catList.setAdapter(catAdapter);
        catAdapter.setListener(catCallback);
    }

    private void showCatList() {
        // While the cart list shows, the menu and item lists are disabled so taps reach only the
        // cart; hideCatList enables them again.
        if (catLayout != null && catLayout.getVisibility() == View.GONE) {
            catLayout.setVisibility(View.VISIBLE);
            menuList.setEnabled(false);
            allList.setEnabled(false);
        }
    }

    final void hideCatList() {
        if (catLayout != null && catLayout.getVisibility() == View.VISIBLE) {
            catLayout.setVisibility(View.GONE);
            menuList.setEnabled(true);
            allList.setEnabled(true);
        }
    }

    /**
     * Does nothing when catLayout is null or is neither VISIBLE nor GONE, for example INVISIBLE.
     */
    final void toggleCatList() {
        if (catLayout != null && catLayout.getVisibility() == View.GONE) {
            showCatList();
        } else if (catLayout != null && catLayout.getVisibility() == View.VISIBLE) {
            hideCatList();
        }
    }

    private void initViews() {
        rootView = (RelativeLayout) View.inflate(
                context,
                ResourceIndex.lookupId("R.layout.fast_order"),
                null);

        initCatList();

        totalText = (TextView) findChildView(rootView, ResourceIndex.lookupId("R.id.fast_order_total_money"));

        clearButton = (TextView) findChildView(rootView, ResourceIndex.lookupId("R.id.fast_order_cat_clear"));
        clearButton.setOnClickListener(new FastOrderClearListener(this));

        postButton = (TextView) findChildView(rootView, ResourceIndex.lookupId("R.id.fast_order_post"));
        postButton.setTextColor(Color.WHITE);
        postButton.setOnClickListener(new FastOrderPostListener(this));

        cartButton = (ShoppingCatBtnFirst) findChildView(
                rootView,
                ResourceIndex.lookupId("R.id.fast_order_cat"));
        cartButton.setBasketIcon(ResourceIndex.lookupId("R.drawable.shopping_cat_icon"));
        cartButton.setOnClickListener(new FastOrderCartButtonListener(this));

        menuList = (ListView) findChildView(
                rootView,
                ResourceIndex.lookupId("R.id.fast_order_menu"));
        menuList.setVerticalScrollBarEnabled(false);
        // The menu takes 9/40 of the screen width: 243 pixels on a 1080-pixel screen.
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(
                SpotliveTabBarRootActivity.getScreenWidth() * 9 / 40,
                LinearLayout.LayoutParams.MATCH_PARENT);
        menuList.setLayoutParams(menuParams);
        menuList.setOnItemClickListener(new FastOrderMenuClickListener(this));

        allList = (PinnedHeaderListView) findChildView(
                rootView,
                ResourceIndex.lookupId("R.id.fast_order_all"));
        allList.setVerticalScrollBarEnabled(false);

        // The inflated layout is added to the module's container before the item list gets its
        // scroll listener and data.
        listContainer.addView(rootView, fullParams);

        allList.setOnScrollListener(new FastOrderScrollListener(this));

        loadMenuData();
    }

    final void refreshTotal() {
        // An empty cart gives 0.0 and puts the bar in its empty state. The submit button is
        // disabled and grey with the minimum-order text, the no-goods message is centred, and the
        // cart button is hidden.
        Double total = ShoppingCart.instance.totalWithFreight(ShoppingCart.instance.getCartItems());
        if (total.doubleValue() == 0.0) {
            postButton.setEnabled(false);
            postButton.setText("消费满" + 0.01 + "配送");
            postButton.setBackgroundColor(Color.GRAY);
            totalText.setText("购物车里面没有商品");
            totalText.setGravity(Gravity.CENTER);
            cartButton.setVisibility(View.GONE);
        } else {
            // Below the 0.01 minimum the button stays disabled and shows the rounded shortfall; a
            // total of 0.004 leaves 0.006 to show.
            if (total > 0 && total < 0.01) {
                postButton.setEnabled(false);
                postButton.setText("还差" + ShoppingCart.instance.roundMoney(0.01 - total.doubleValue())
                        + "配送");
                postButton.setBackgroundColor(Color.GRAY);
            } else {
                postButton.setText("选好了");
                postButton.setBackgroundColor(ThemeColors.colorRed);
                postButton.setEnabled(true);
            }

            cartButton.setVisibility(View.VISIBLE);

            totalText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            totalText.setText("¥ " + total);
        }
    }

    /**
     * Linear search of categories by id; an id that matches none returns 0, so the first category
     * is selected.
     */
    int indexOfItem(Long itemId) {
        int length = categories.size();
        for (int i = 0; i < length; i++) {
            if (((Item) categories.get(i)).getItemId().longValue() - itemId.longValue() == 0) {
                return i;
            }
        }
        return 0;
    }

}
