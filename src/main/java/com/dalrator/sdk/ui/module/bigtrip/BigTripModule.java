/*
 * Shows a scrolling list of full-width images for the children of the trip named by the static
 * lastTripId, titled with pendingTag. bindEntry fills items through loadItems, then attaches
 * BigTripAdapter and the click and scroll listeners, which read and write this module's
 * package-level fields directly. Images load in getView until the list is first scrolled. After
 * that, rows without an image show a placeholder, and BigTripScrollListener loads the visible ones
 * when scrolling stops. loadedPositions records which item indexes already had an image request.
 */
package com.dalrator.sdk.ui.module.bigtrip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.sdk.user.ItemSize;

import java.util.ArrayList;
import java.util.List;

public class BigTripModule extends SpotliveModule {

    /**
     * Item entities shown by the adapter, indexed by item index; null after releaseResources.
     */
    List items;
    /**
     * firstVisible and lastVisible are item-index bounds computed in
     * BigTripScrollListener.onScroll; the idle handler advances firstVisible itself as it loads.
     */
    int firstVisible;
    int lastVisible;
    /**
     * Number of leading renderable items that loadItems skips; being static, it is shared by every
     * instance.
     */
    public static int offset = 0;
    /**
     * Set true on the first scroll-state change and not reset in this class, which switches
     * getView into placeholder mode.
     */
    boolean scrolled = false;
    List loadedPositions = new ArrayList();
    /**
     * Target size passed to every image load: full screen width with height 0.
     */
    ImageOptions imageSize;

    public BigTripModule(Context context) {
        super(context);
        listView = new RefreshListView(context);

        imageSize = new ImageOptions();
        imageSize.setHeight(0);
        imageSize.setWidth(SpotliveTabBarRootActivity.displayMetrics.widthPixels);
    }

    public void onRelease() {
        super.onRelease();
        if (loadedPositions != null) {
            loadedPositions.clear();
            loadedPositions = null;
        }
    }

    /**
     * Static and only read here: the parent id whose children loadItems queries.
     */
    public static long lastTripId = 0;
    /**
     * Static title text applied by bindEntry.
     */
    public static String pendingTag = "";

    private void loadItems() {
        if (items == null) {
            items = new ArrayList();
        } else {
            items.clear();
        }
        List rawItems = AppUtils.queryItemsSorted(lastTripId, 0, 1);

        // keep only items whose image size is known
        List renderable = new ArrayList();
        int total = rawItems.size();
        for (int i = 0; i < total; i++) {
            Item item = (Item) rawItems.get(i);
            ItemSize size = AppUtils.parseScreenSize(item);
            if (size.width == 0 || size.height == 0) {
                continue;
            }
            renderable.add(item);
        }
        total = renderable.size();
        // Skips the first offset renderable items: with 5 renderable items and offset 2, items
        // holds indexes 2 to 4; with offset 5 or more, items stays empty.
        for (int i = offset; i < total; i++) {
            items.add((Item) renderable.get(i));
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Drops the item list and the list view, so bindEntry has to run again before the adapter
        // is used.
        if (items != null) {
            items.clear();
            items = null;
        }
        if (listView != null) {
            listView = null;
        }
    }

    /**
     * Order matters: loadItems must fill items before the adapter is set, because getCount reads
     * items.size().
     */
    public void bindEntry(EngineEvent engineEvent) {
        setTitle3(pendingTag);
        listContainer.addView(listView, fullParams);
        loadItems();
        listAdapter = new BigTripAdapter(context);
        listView.setAdapterAndUpdateTime(listAdapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new BigTripItemClickListener(this));
        listView.setOnScrollListener(new BigTripScrollListener(this));
    }

    /**
     * Adapter over items; getItem returns the position itself and getItemId is 0, so callers index
     * items directly.
     */
    class BigTripAdapter extends BaseAdapter {

        int count;
        Context context;

        public BigTripAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            count = items.size();
            return count;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = (Item) items.get(position);
            View view;
            // A new row stores itself as its tag, so a recycled convertView's getTag returns that
            // same view.
            if (convertView == null) {
                view = View.inflate(context,
                        ResourceIndex.lookupId("R.layout.bigtrip_list_item"),
                        null);
                view.setTag(view);
            } else {
                view = (View) convertView.getTag();
            }
            // The image size is derived per item from the screen width, so row heights can differ.
            ImageOptions siz = AppUtils.computeImageSize(
                    SpotliveTabBarRootActivity.getScreenWidth(), item);
            SpotliveImageView imageView = (SpotliveImageView) view
                    .findViewById(ResourceIndex
                            .lookupId("R.id.bigtrip_item_img"));

            // Tagging with the position lets BigTripScrollListener find this image view through
            // findViewWithTag when scrolling stops.
            imageView.setTag(position);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    siz.getWidth(), siz.getHeight());
            imageView.setLayoutParams(params);
            // once the list has been scrolled, images not loaded yet show a placeholder
            // until scrolling stops
            if (scrolled && !loadedPositions.contains(position)) {
                imageView.setImageResource(AppSettings.placeholderImageRes);
            } else {
                // Before any scroll, each bound position is recorded as loaded; once scrolling has
                // started, only positions already recorded reach this branch, so nothing new is
                // added here.
                if (!scrolled) {
                    loadedPositions.add(position);
                }
                // The request uses the item id with fixed arguments, matching the scroll
                // listener's idle load, so both paths ask for the same image.
                ImageRequest params2 = AppUtils.createRequestParams(""
                        + item.getItemId(),
                        "0",
                        AppSettings.screenSizeKey,
                        "wallpaper",
                        "0_0");
                String itemImage = AppUtils.buildItemImageUrl(currentItemInfo,
                        item.getTime(), params2);
                imageView
                        .loadImage(
                                item.getImage(),
                                itemImage,
                                params2,
                                imageSize,
                                Integer.valueOf(AppSettings.placeholderImageRes));
            }
            return view;
        }
    }
}
