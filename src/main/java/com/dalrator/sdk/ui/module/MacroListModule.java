/*
 * Shows an entry's child items as a vertical list with a slide view as its first row, where each
 * row has one square main image and a horizontal strip of thumbnails. When onFinish is called,
 * loadItems reads the entry's sorted children into items and builds or refreshes MacroListAdapter.
 * For each row, MacroListAdapter.getView queries that row item's own children: the first becomes
 * the main image and MacroHorizontalAdapter shows the rest. Taps on either part reach loadData on
 * this module through MacroItemClickListener or MacroHorizontalClickListener. loadItems reads
 * currentEntry, which bindEntry sets, so bindEntry has to come first.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.share.api.ShareCallback;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.horizontallistview.AbsHorizontalListView;
import com.dalrator.sdk.ui.view.horizontallistview.HorizontalListView;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MacroListModule extends SpotliveModule implements ShareCallback {
    MacroListAdapter adapter;
    /**
     * Child items of currentEntry from the last loadItems call; the adapter is given the same
     * list.
     */
    List items;
    boolean loading = false;

    /**
     * The list and the slide view are created here, so bindEntry only has to place them. The slide
     * loses its padding and is marked dismissed before it is ever attached.
     */
    public MacroListModule(Context context) {
        super(context);
        listView = new RefreshListView(context);
        slideView = new SlideViewModule(context);
        slideView.setPadding(0, 0, 0, 0);
        slideView.markDismissed();
    }

    @Override
    public void bindEntry(EngineEvent engineEvent) {
        initLayout();
        hideSlide();
        // The callback and the type are set on the event before it is stored and handed to
        // super.bindEntry, so the superclass sees both.
        engineEvent.setCallback(this);
        engineEvent.setType("3");
        currentEntry = engineEvent;
        super.bindEntry(currentEntry);
        // The list goes into listContainer at full size, and slideView becomes its header, so it
        // scrolls with the list as its first row.
        listContainer.addView(listView, fullParams);
        listView.addHeaderView(slideView);
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
    }

    private void loadItems() {
        // Each call replaces items with a fresh query of the current entry's children. The debug
        // log records how many came back.
        items = AppUtils.queryItemsSorted(currentEntry.getItemId().longValue(), 0, 1);
        DebugLog.log("MacroBrookly", "size --> " + items.size());
        // The adapter is built only once. Later calls hand it the new list and refresh it.
        if (adapter == null) {
            adapter = new MacroListAdapter(items);
            listView.setAdapterAndUpdateTime(adapter);
        } else {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every finish reloads the items, so the rows follow the latest stored data.
     */
    @Override
    public void onFinish() {
        loadItems();
    }

    class MacroListAdapter extends BaseAdapter {
        // Outer module, used by the click listeners
        final MacroListModule module = MacroListModule.this;
        int padding;
        /**
         * squareSize equals the screen width, so the main image is a square as wide as the screen,
         * for example 1080 by 1080 pixels.
         */
        int screenWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels;
        int squareSize = screenWidth;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screenWidth, squareSize);
        /**
         * -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the thumbnail strip spans the row's width
         * and takes its height from its content.
         */
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
        List items;

        public MacroListAdapter(List list) {
            // Gravity 17 is Gravity.CENTER. The 1-pixel bottom margin leaves a thin gap under the
            // main image.
            this.listParams.gravity = 17;
            this.imageParams.bottomMargin = 1;
            this.padding = (int) AppUtils.scaleByScreen(15.0f, 12.0f, 18.0f);
            this.items = list;
        }

        public int getCount() {
            // A null list gives zero rows rather than failing.
            return this.items == null ? 0 : this.items.size();
        }

        /**
         * getItem returns the position and getItemId returns 0, so rows are looked up by index in
         * items, not through these methods.
         */
        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View convertView, ViewGroup parent) {
            ModuleViews holderViews;
            // New rows are inflated once and their views are kept in a ModuleViews tag. Title and
            // subtitle are hidden and the fixed sizes are set only here, since recycled rows
            // already carry them.
            if (convertView == null) {
                holderViews = new ModuleViews();
                convertView = View.inflate(MacroListModule.this.context, ResourceIndex.lookupId("R.layout.macro2_item_layout"), null);
                holderViews.titleText = (TextView) convertView.findViewById(ResourceIndex.lookupId("R.id.macro2_item_title"));
                holderViews.priceText = (TextView) convertView.findViewById(ResourceIndex.lookupId("R.id.macro2_item_subTitle"));
                holderViews.logoImage = (SpotliveImageView) convertView.findViewById(ResourceIndex.lookupId("R.id.macro2_item_main_img"));
                holderViews.logoImage.setLayoutParams(this.imageParams);
                holderViews.categoryList = (HorizontalListView) convertView.findViewById(ResourceIndex.lookupId("R.id.macro2_item_other_img_list"));
                holderViews.categoryList.setLayoutParams(this.listParams);
                holderViews.titleText.setVisibility(View.GONE);
                holderViews.priceText.setVisibility(View.GONE);
                convertView.setTag(holderViews);
            } else {
                holderViews = (ModuleViews) convertView.getTag();
            }
            // Each bind queries the children of this row's item again. The same list feeds the
            // main image, the strip adapter and the strip's click listener.
            List list = AppUtils.queryItemsSorted(((Item) items.get(i)).getItemId().longValue(), 0, 1);
            if (list.size() > 0) {
                // The first child fills the main image at screenWidth by squareSize, and a tap on
                // it opens that child.
                Item item = (Item) list.get(0);
                DebugLog.log("notifyListAdapter", "note1-->" + item.getTitle());
                holderViews.mediaHelper = AppUtils.createRequestParams("" + item.getItemId(), "0", AppSettings.screenSizeKey, "wallpaper", "0_0");
                ImageOptions imageOptions = new ImageOptions();
                imageOptions.setWidth(this.screenWidth);
                imageOptions.setHeight(this.squareSize);
                String fullImageUrl = AppUtils.buildItemImageUrl(MacroListModule.this.currentItemInfo, item.getTime(), holderViews.mediaHelper);
                // The image is re-enabled because a recycled row may come from the empty case
                // below, which disabled it.
                holderViews.logoImage.setEnabled(true);
                holderViews.logoImage.loadImage(item.getImage(), fullImageUrl, holderViews.mediaHelper, imageOptions, Integer.valueOf(AppSettings.defaultImageRes), true);
                holderViews.logoImage.setOnClickListener(new MacroItemClickListener(this, item));
            } else {
                // With no children the image shows the default resource, loses its listener and is
                // disabled, so tapping it does nothing.
                holderViews.logoImage.loadImage("false", null, null, null, Integer.valueOf(AppSettings.defaultImageRes), true);
                holderViews.logoImage.setOnClickListener(null);
                holderViews.logoImage.setEnabled(false);
            }
            // The strip adapter is created once per row view and reused afterwards. setItems
            // removes list's first entry in place, the one already shown as the main image, so
            // list holds only the thumbnails from here on.
            if (holderViews.listAdapter == null) {
                holderViews.listAdapter = new MacroHorizontalAdapter();
                ((MacroHorizontalAdapter) holderViews.listAdapter).setItems(list);
                holderViews.categoryList.setAdapter(holderViews.listAdapter);
            } else {
                ((MacroHorizontalAdapter) holderViews.listAdapter).setItems(list);
                ((MacroHorizontalAdapter) holderViews.listAdapter).notifyDataSetChanged();
            }
            // The listener gets the same trimmed list, so strip position 0 opens the row's second
            // child. A new listener is set on every bind because list changes with the row.
            holderViews.categoryList.setOnItemClickListener(new MacroHorizontalClickListener(this, list));
            return convertView;
        }
    }

    /**
     * Thumbnail adapter for one row. Each thumbnail is a third of the screen wide, for example 360
     * pixels on a 1080-pixel screen.
     */
    class MacroHorizontalAdapter extends BaseAdapter {
        AbsHorizontalListView.LayoutParams itemParams;
        List items = new ArrayList();
        int itemWidth = (SpotliveTabBarRootActivity.displayMetrics.widthPixels / 3);

        public MacroHorizontalAdapter() {
            // Until setItems finds any items, the height stays -2, which is WRAP_CONTENT.
            this.itemParams = new AbsHorizontalListView.LayoutParams(this.itemWidth, -2);
        }

        /**
         * Keeps the caller's list and changes it: a list of 4 children ends with 3, both here and
         * for the caller. An empty list stays empty, and a one-item list becomes empty and leaves
         * itemParams as it was.
         */
        public void setItems(List list) {
            this.items = list;
            // The first item is shown as the main image, this list shows the rest
            if (this.items.size() > 0) {
                this.items.remove(0);
            }
            if (this.items.size() > 0) {
                // Every thumbnail uses the height computed for the first remaining item. A new
                // itemParams is applied to new and recycled views in getView.
                this.itemParams = new AbsHorizontalListView.LayoutParams(this.itemWidth, AppUtils.computeImageSize(this.itemWidth, (Item) this.items.get(0)).getHeight());
            }
        }

        public int getCount() {
            // Zero thumbnails when no list has been set.
            return this.items == null ? 0 : this.items.size();
        }

        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int i, View convertView, ViewGroup parent) {
            ModuleViews holderViews;
            if (convertView == null) {
                holderViews = new ModuleViews();
                convertView = View.inflate(MacroListModule.this.context, ResourceIndex.lookupId("R.layout.macro2_h_listview_item"), null);
                holderViews.logoImage = (SpotliveImageView) convertView.findViewById(ResourceIndex.lookupId("R.id.macro2_h_list_item_img"));
                // Color 0 is fully transparent, so the view's background does not show.
                convertView.setBackgroundDrawable(new ColorDrawable(0));
                convertView.setLayoutParams(this.itemParams);
                convertView.setTag(holderViews);
            } else {
                holderViews = (ModuleViews) convertView.getTag();
                convertView.setLayoutParams(this.itemParams);
            }
            Item item = (Item) this.items.get(i);
            // Request parameters are rebuilt on every bind, so a recycled view does not keep the
            // previous item's.
            holderViews.mediaHelper = AppUtils.createRequestParams("" + item.getItemId(), "1", AppSettings.screenSizeKey, "mosaic", "0_0");
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.setWidth(this.itemWidth);
            imageOptions.setHeight(0);
            String fullImageUrl = AppUtils.buildItemImageUrl(MacroListModule.this.currentItemInfo, item.getTime(), holderViews.mediaHelper);
            DebugLog.log("水平List", "imageUrl-->" + fullImageUrl);
            holderViews.logoImage.loadImage(item.getImage(), fullImageUrl, holderViews.mediaHelper, imageOptions, null, false);
            return convertView;
        }
    }
}
