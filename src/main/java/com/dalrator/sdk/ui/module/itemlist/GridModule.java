/*
 * Shows the items queried for an item as a four-column grid of cover images, each with a one-line
 * label beneath. createView inflates the grid once. refresh must follow it: it queries the items,
 * records currentItem as selectedItem and installs a new GridAdapter. The adapter builds each
 * image request from selectedItem and the cell's own item. It shows the placeholder first and then
 * loads the picture, and tapping an image opens its item.
 */
package com.dalrator.sdk.ui.module.itemlist;

import static com.dalrator.sdk.engine.ResourceIndex.lookupId;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;

import java.util.List;

/**
 * 封面图和标签的网格。 每个item中，包括封面图，在图的下面显示一个标签。可定义列数。
 * 
 */
public class GridModule extends BaseModule implements ModuleView {

    DalratorGridView gridView;
    GridAdapter adapter;
    List<Item> items;
    /**
     * Column count; the column width is the screen width divided by it, e.g. 1080 / 4 = 270
     * pixels.
     */
    int columns = 4;

    public GridModule(Context context) {
        super(context);
    }

    @Override
    public View createView(Item item) {
        this.currentItem = item;
        // Built only on the first call; later calls reuse the grid and just update currentItem.
        if (gridView == null) {
            int itemWidth = SpotliveTabBarRootActivity.getScreenWidth() / columns;
            gridView = (DalratorGridView) View.inflate(context,
                    lookupId("R.layout.touchset_gridview"), null);
            gridView.setPadding(0, padding * 5, 0, padding * 5);
            gridView.setColumnWidth(itemWidth);
            gridView.setNumColumns(columns);
            gridView.setSelector(new ColorDrawable(0));
        }
        return gridView;
    }

    @Override
    public void refresh() {
        // selectedItem must be set before the adapter binds cells, because getView passes it to
        // buildItemImageUrl.
        selectedItem = currentItem;
        items = AppUtils.queryItemsSorted(currentItem.getItemId().longValue(),
                0, 1);
        adapter = new GridAdapter(context, items);
        gridView.setAdapter(adapter);
    }

    class GridAdapter extends BaseAdapter {

        Context context;
        List<Item> items;
        int textSize;
        ImageOptions imageSize;
        LinearLayout itemLayout;
        LinearLayout.LayoutParams iconParams;

        public GridAdapter(Context context, List<Item> items) {
            this.context = context;
            textSize = (int) AppUtils.scaleByScreen(13, 10, 15);
            this.items = items;
            // Images are square at a sixth of the display width, e.g. 1080 / 6 = 180, used both
            // for the load request and for the icon layout.
            int w = SpotliveTabBarRootActivity.displayMetrics.widthPixels / 6;
            imageSize = new ImageOptions();
            imageSize.setWidth(w);
            imageSize.setHeight(w);
            iconParams = new LinearLayout.LayoutParams(w, w);
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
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
            ModuleViews moduleViews;
            // Cells are inflated only when none can be recycled; the ModuleViews holder rides on
            // the tag, so reuse skips the view lookups.
            if (convertView == null) {
                moduleViews = new ModuleViews();
                itemLayout = (LinearLayout) View.inflate(context,
                        lookupId("R.layout.touch_gridview_unikey"), null);
                itemLayout.setPadding(0, padding, 0, padding);
                moduleViews.logoImage = (SpotliveImageView) itemLayout
                        .findViewById(lookupId("R.id.touchset_gridview_item_img"));
                moduleViews.logoImage.setLayoutParams(iconParams);
                moduleViews.titleText = (TextView) itemLayout
                        .findViewById(lookupId("R.id.touchset_gridview_item_txt"));
                moduleViews.titleText.setPadding(0, 0, 0, padding * 2);
                moduleViews.titleText.setSingleLine();
                moduleViews.titleText.setTextSize(textSize);
                moduleViews.titleText.setTextColor(AppSettings.titleColor);
                convertView = itemLayout;
                convertView.setTag(moduleViews);
            } else {
                moduleViews = (ModuleViews) convertView.getTag();
            }

            final Item item = (Item) items.get(position);
            // Resetting to the placeholder first keeps a recycled cell from showing the previous
            // item's picture until the new one arrives.
            moduleViews.logoImage.setImageResource(AppSettings.placeholderRes);
            moduleViews.titleText.setText(item.getTitle());
            // Only the image takes the click, and a fresh listener is bound each time, so recycled
            // cells open their current item.
            moduleViews.logoImage.setOnClickListener(new GridItemClickListener(
                    this, item));

            // The request is built per item from its id and fixed arguments, and is stored on the
            // holder with the cell.
            moduleViews.mediaHelper = AppUtils.createRequestParams("" + item.getItemId(), "0",
                    AppSettings.screenSizeKey, "slide",
                    "0_0");
            String fileId = AppUtils.buildItemImageUrl(selectedItem,
                    String.valueOf(item.getTime()), moduleViews.mediaHelper);
            moduleViews.logoImage.loadImage(item.getImage(), fileId,
                    moduleViews.mediaHelper, imageSize,
                    Integer.valueOf(AppSettings.placeholderRes), true);

            return convertView;
        }

    }

}
