/*
 * Shows a two-column product grid beneath a slide header. bindEntry loads the entry's items, adds
 * slideView as the grid header, builds the ProductGridAdapter and attaches the click, scroll and
 * slide listeners. The adapter takes cell size and which text fields to show from the first item
 * only, through refreshFlags, which must run after items is loaded. Images load lazily: while the
 * grid scrolls, cells not in shownPositions get the default image, and ProductGridScrollListener
 * fills them in when scrolling stops.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.HeaderGridView;

import java.util.ArrayList;
import java.util.List;

public class ProductGridModule extends SpotliveModule {
    ProductGridAdapter adapter;
    List items;
    int columnWidth;
    /**
     * Grid positions whose image has already been requested. getView adds positions loaded while
     * the grid is idle, and the scroll listener adds those it fills once scrolling stops.
     */
    List shownPositions = new ArrayList();
    /**
     * Gap between cells and around the grid: one eightieth of the screen width in integer math, so
     * a 720-pixel screen gives 9.
     */
    int spacing = SpotliveTabBarRootActivity.getScreenWidth() / 80;
    HeaderGridView gridView;

    public void onDataReady() {
        // Reloading comes before refreshFlags, since the flags and the cell height come from the
        // new first item.
        this.loadItems();
        this.adapter.refreshFlags();
        this.adapter.notifyDataSetChanged();
        super.onDataReady();
    }

    public ProductGridModule(Context context) {
        super(context);
        // Two columns share the width left after three gaps: left padding, middle gap and right
        // padding. A 720 width gives (720 - 27) / 2 = 346.
        this.columnWidth = (SpotliveTabBarRootActivity.getScreenWidth() - 3 * this.spacing) / 2;
        this.slideView = new SlideViewModule(context);
        this.slideView.setPadding(0, 0, 0, 0);
        this.slideView.markDismissed();
    }

    /**
     * After the base release, drops the grid and empties and drops shownPositions, which both
     * getView and the scroll listener read.
     */
    public void onRelease() {
        super.onRelease();
        if (this.gridView != null) {
            this.gridView = null;
        }
        if (this.shownPositions != null) {
            this.shownPositions.clear();
            this.shownPositions = null;
        }
    }

    /**
     * Replaces items with the entry's sorted query result after emptying the old list. The adapter
     * and the listeners read the field directly, so they see the new list on their next call.
     */
    private void loadItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        this.items = AppUtils.queryItemsSorted(this.currentEntry.getEntryId().longValue(), 0, 1);
    }

    public void bindEntry(EngineEvent engineEvent) {
        super.bindEntry(engineEvent);
        this.loadItems();
        this.setSlideVisible(true);
        this.slideView.setListener(new ProductGridSlideListener(this));
        this.gridView = (HeaderGridView)View.inflate((Context)this.context, (int)ResourceIndex.lookupId("R.layout.bluetwins_gridview"), null);
        this.gridView.setPadding(this.spacing, this.spacing, this.spacing, this.spacing);
        this.gridView.setSelector(new ColorDrawable(0));
        this.gridView.setVerticalSpacing(this.spacing);
        this.gridView.setHorizontalSpacing(this.spacing);
        // The slide header fills the first grid row, which is why the click and scroll listeners
        // subtract 2 from grid positions.
        this.gridView.addHeaderView((View)this.slideView);
        this.listContainer.addView((View)this.gridView, this.fullParams);
        this.adapter = new ProductGridAdapter(this.context);
        // Must follow loadItems. With no items it returns early, and the cells keep the square
        // size set in the constructor.
        this.adapter.refreshFlags();
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new ProductGridItemClickListener(this));
        this.gridView.setOnScrollListener(new ProductGridScrollListener(this));
    }

    /**
     * Adapter for the product cells. getCount reads the module's items, getItem returns the
     * position, and getItemId is always 0.
     */
    class ProductGridAdapter extends BaseAdapter {
        Context context;
        LinearLayout.LayoutParams cellParams;
        int count;
        int textSize;
        boolean showTitle = false;
        boolean showSubtitle = false;
        boolean showOriginalPrice = false;
        boolean showDiscountPrice = false;
        /**
         * Set by the scroll listener: true during touch scrolls and flings, and false when the
         * grid comes to rest.
         */
        boolean scrolling = false;

        public ProductGridAdapter(Context context) {
            this.context = context;
            // Cells are square at columnWidth until refreshFlags replaces these params with the
            // first item's image height.
            this.cellParams = new LinearLayout.LayoutParams(ProductGridModule.this.columnWidth, ProductGridModule.this.columnWidth);
            this.cellParams.gravity = 17;
            this.cellParams.setMargins(1, 1, 1, 1);
            this.textSize = AppSettings.listPageSize - 3;
        }

        public int getCount() {
            this.count = ProductGridModule.this.items.size();
            return this.count;
        }

        public void setScrolling(boolean bl) {
            this.scrolling = bl;
        }

        /**
         * Takes the cell height and field visibility from the first item only. The height comes
         * from AppUtils.computeImageSize at columnWidth. After trimming, a text field counts as
         * present unless it is empty or the literal text null. An empty list or a null first item
         * returns early and keeps the earlier values.
         */
        public void refreshFlags() {
            if (ProductGridModule.this.items.size() == 0) {
                return;
            }
            Item item = (Item)ProductGridModule.this.items.get(0);
            if (item == null) {
                return;
            }
            int n = AppUtils.computeImageSize(ProductGridModule.this.columnWidth, item).getHeight();
            this.cellParams = new LinearLayout.LayoutParams(ProductGridModule.this.columnWidth, n);
            this.cellParams.gravity = 17;
            this.cellParams.setMargins(1, 1, 1, 1);
            String string = item.getSubtitle().trim();
            String string2 = item.getOption5().trim();
            String string3 = item.getOption6().trim();
            this.showTitle = AppUtils.isTitleHidden(item) ? false : true;
            this.showSubtitle = string.equals("") || string.equals("null") ? false : true;
            this.showOriginalPrice = string2.equals("") || string2.equals("null") ? false : true;
            this.showDiscountPrice = string3.equals("") || string3.equals("null") ? false : true;
        }

        public Object getItem(int n) {
            return n;
        }

        public long getItemId(int n) {
            return 0L;
        }

        /**
         * The layout params and the four visibility flags are applied only when a cell is first
         * built. A recycled cell keeps the flags it was built with.
         */
        public View getView(int n, View view, ViewGroup viewGroup) {
            ModuleViews moduleViews;
            if (view == null) {
                moduleViews = new ModuleViews();
                view = View.inflate((Context)this.context, (int)ResourceIndex.lookupId("R.layout.bluetwins_gridview_item"), null);
                moduleViews.logoImage = (SpotliveImageView)view.findViewById(ResourceIndex.lookupId("R.id.bluetwins_img"));
                moduleViews.logoImage.setLayoutParams(this.cellParams);
                moduleViews.headerLayout = (RelativeLayout)view.findViewById(ResourceIndex.lookupId("R.id.bluetwins_price_layout"));
                moduleViews.titleText = (TextView)view.findViewById(ResourceIndex.lookupId("R.id.bluetwins_title"));
                moduleViews.subtitleText = (TextView)view.findViewById(ResourceIndex.lookupId("R.id.bluetwins_subtitle"));
                moduleViews.summaryText = (TextView)view.findViewById(ResourceIndex.lookupId("R.id.bluetwins_price_original"));
                moduleViews.actionText = (TextView)view.findViewById(ResourceIndex.lookupId("R.id.bluetwins_price_discount"));
                // Paint flag 17 is strike-through plus anti-alias, so the original price is shown
                // struck out.
                moduleViews.summaryText.getPaint().setFlags(17);
                moduleViews.titleText.setLines(2);
                moduleViews.titleText.setEllipsize(TextUtils.TruncateAt.END);
                moduleViews.titleText.setGravity(16);
                moduleViews.subtitleText.setSingleLine();
                moduleViews.titleText.setTextSize((float)this.textSize);
                moduleViews.subtitleText.setTextSize((float)(this.textSize - 1));
                moduleViews.summaryText.setTextSize((float)(this.textSize - 3));
                moduleViews.actionText.setTextSize((float)(this.textSize - 1));
                moduleViews.actionText.setTextColor(ThemeColors.colorRed);
                moduleViews.titleText.setTextColor(AppSettings.titleTextColor);
                moduleViews.subtitleText.setTextColor(AppSettings.subtitleTextColor);
                moduleViews.summaryText.setTextColor(AppSettings.subtitleTextColor);
                if (this.showTitle) {
                    moduleViews.titleText.setVisibility(View.VISIBLE);
                } else {
                    moduleViews.titleText.setVisibility(View.GONE);
                }
                if (this.showSubtitle) {
                    moduleViews.subtitleText.setVisibility(View.VISIBLE);
                } else {
                    moduleViews.subtitleText.setVisibility(View.GONE);
                }
                if (this.showOriginalPrice) {
                    moduleViews.summaryText.setVisibility(View.VISIBLE);
                } else {
                    moduleViews.summaryText.setVisibility(View.GONE);
                }
                if (this.showDiscountPrice) {
                    moduleViews.actionText.setVisibility(View.VISIBLE);
                } else {
                    moduleViews.actionText.setVisibility(View.GONE);
                }
                // The price row is hidden only when both prices are hidden.
                if (!this.showOriginalPrice && !this.showDiscountPrice) {
                    moduleViews.headerLayout.setVisibility(View.GONE);
                } else {
                    moduleViews.headerLayout.setVisibility(View.VISIBLE);
                }
                view.setTag(moduleViews);
            } else {
                moduleViews = (ModuleViews)view.getTag();
            }
            Item item = (Item)ProductGridModule.this.items.get(n);
            // During a scroll, a position never loaded gets the default image, so fast scrolling
            // starts no new requests. Positions already loaded, and every call while idle, request
            // the image; idle calls also record the position.
            if (this.scrolling && !ProductGridModule.this.shownPositions.contains(n)) {
                moduleViews.logoImage.setImageResource(AppSettings.defaultImageResId);
            } else {
                if (!this.scrolling) {
                    ProductGridModule.this.shownPositions.add(n);
                }
                // A slide-kind request for the item's id, with the URL built from the module's
                // currentItemInfo and the item's time.
                moduleViews.mediaHelper = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.imageRequestKey, "slide", "0_0");
                String string = AppUtils.buildItemImageUrl(ProductGridModule.this.currentItemInfo, item.getTime(), moduleViews.mediaHelper);
                moduleViews.logoImage.loadImage(item.getImage(), string, moduleViews.mediaHelper, null, Integer.valueOf(AppSettings.defaultImageResId), true);
            }
            String string2 = item.getTitle();
            moduleViews.titleText.setText((CharSequence)string2);
            string2 = item.getSubtitle();
            moduleViews.subtitleText.setText((CharSequence)string2);
            string2 = item.getOption5();
            String string3 = item.getOption6();
            // Both prices show the same symbol and a space in front of the raw option text.
            moduleViews.summaryText.setText((CharSequence)("\u00a5 " + string2));
            moduleViews.actionText.setText((CharSequence)("\u00a5 " + string3));
            return view;
        }
    }
}
