/*
 * Shows a list of items grouped by their parent id, and adds a category heading to the first row
 * of each group. It also drives a pinned header that shows the title of the current group. Callers
 * must call setItems before the list asks for rows. That call supplies two lists: the rows to
 * show, and a full list of items used to look up category titles and the group that comes next.
 * Scroll events are passed on to PinnedHeaderListView, which calls back getHeaderState and
 * configurePinnedHeader.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.fastorder.PinnedHeaderListView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Full item list, searched by item id to find category titles and by parent id to find the
     * following group.
     */
    private List allItems = null;
    private Context context;
    boolean pinnedHeader = false;
    /**
     * Title text size is three below AppSettings.listPageSize. For example, 15 gives 12.
     */
    int titleSize = AppSettings.listPageSize - 3;
    LinearLayout.LayoutParams imageParams;
    /**
     * Rows actually shown. Count, getItem, getView and the category position lookups all read this
     * list, so it must be set before the list is displayed.
     */
    private List visibleItems = null;

    static final class CategoryViewHolder {
        TextView keyView;
        LinearLayout keyLayout;
        SpotliveImageView imageView;
        TextView titleView;
        ImageRequest imageKey;

    }

    public CategoryListAdapter(Context context2) {
        context = context2;
        // The image is one fifth of the screen wide with a 4:3 ratio. For example, a 1080 px
        // screen gives 216 by 162.
        int width = SpotliveTabBarRootActivity.getScreenWidth() / 5;
        int height = width * 3 / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        imageParams = params;
    }

    /**
     * The new params are applied only in the inflate branch of getView, so rows that already exist
     * keep the old image size.
     */
    public void setImageSize(int width) {
        imageParams = new LinearLayout.LayoutParams(width, (width * 3) / 4);
    }

    /**
     * Both lists are stored by reference and used directly, not copied.
     */
    public void setItems(List itemList, List pinnedList) {
        visibleItems = pinnedList;
        allItems = itemList;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CategoryViewHolder holder;
        Item data = (Item) visibleItems.get(position);
        // A new row is inflated, sized and styled only when there is no recycled view. Recycled
        // rows get their holder back from the view tag.
        if (view == null) {
            holder = new CategoryViewHolder();
            view = View.inflate(context, ResourceIndex.lookupId("R.layout.choose_car_main_item"), null);
            holder.titleView = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.choose_car_main_item_title"));
            holder.keyView = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.choose_car_main_item_key"));
            holder.keyLayout = (LinearLayout) view.findViewById(ResourceIndex.lookupId("R.id.choose_car_main_item_key_layout"));
            holder.imageView = (SpotliveImageView) view.findViewById(ResourceIndex.lookupId("R.id.choose_car_main_item_img"));
            holder.titleView.setTextSize((float) titleSize);
            holder.titleView.setTextColor(AppSettings.defaultTextColor);
            holder.imageView.setLayoutParams(imageParams);
            view.setBackgroundColor(Color.WHITE);

            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }
        // A row shows the category strip only if it is the first visible row whose parent id
        // matches its own. All later rows in the same group hide the strip.
        long key = getCategoryIdAt(position);
        holder.titleView.setText(data.getTitle());
        if (position == indexOfCategory(key)) {
            String keyTitle = data.getTitle();
            // The strip shows the title of the item whose id equals the parent id. If no such item
            // is in allItems, it falls back to the row's own title.
            Item keyItem = findItemById(key);
            if (keyItem != null) {
                keyTitle = keyItem.getTitle();
            }
            holder.keyView.setText(keyTitle);
            holder.keyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.keyLayout.setVisibility(View.GONE);
        }
        // The image request is rebuilt on every bind, so a recycled row never keeps the previous
        // item's image key.
        holder.imageKey = AppUtils.createRequestParams("" + data.getItemId(), "0", AppSettings.screenSizeKey, "explorer", "0_0");
        String imgUrl = AppUtils.buildItemImageUrl(null, "" + data.getTime(), holder.imageKey);
        holder.imageView.loadImage(data.getImage(), imgUrl, holder.imageKey, null, Integer.valueOf(AppSettings.placeholderRes));

        return view;
    }

    /**
     * Scans the whole list without stopping early, so with duplicate ids the last match is
     * returned. Returns null when there is no match.
     */
    private Item findItemById(long itemId) {
        Item result = null;
        int size = allItems.size();
        for (int i = 0; i < size; i++) {
            if (((Item) allItems.get(i)).getItemId().longValue() == itemId) {
                result = (Item) allItems.get(i);
            }
        }
        return result;
    }

    /**
     * Finds the first entry in allItems with the given parent id and returns the parent id of the
     * entry right after it. For example, with parents [5,5,7], an input of 5 returns 5, because
     * index 1 follows index 0. Returns -1 when there is no match or the match is the last entry.
     */
    public long findNextCategoryId(long catId) {
        int size = allItems.size();
        for (int i = 0; i < size; i++) {
            if (((Item) allItems.get(i)).getParentId().longValue() == catId && i + 1 < size) {
                return ((Item) allItems.get(i + 1)).getParentId().longValue();
            }
        }
        return -1;
    }

    /**
     * Returns -1 for an empty list. Otherwise pos must be a valid index into visibleItems.
     */
    public long getCategoryIdAt(int pos) {
        if (visibleItems.size() == 0) {
            return -1;
        }
        return ((Item) visibleItems.get(pos)).getParentId().longValue();
    }

    /**
     * Returns the first visible position with this parent id, or -1.
     */
    public int indexOfCategory(long catId) {
        for (int i = 0; i < getCount(); i++) {
            if (((Item) visibleItems.get(i)).getParentId().longValue() == catId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The pinned header is updated only when this listener is attached to a
        // PinnedHeaderListView.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    /**
     * Returns 0 for a negative position. Returns 2 when pos is the row just before the first
     * visible row of the next group, as found by findNextCategoryId. Returns 1 otherwise. If the
     * next group is missing, start becomes -2 and can never match. If the next group starts at row
     * 0, start is -1 and is excluded.
     */
    @Override
    public int getHeaderState(int pos) {
        if (pos < 0) {
            return 0;
        }
        long id = getCategoryIdAt(pos);
        int start = indexOfCategory(findNextCategoryId(id)) - 1;
        if (start != -1 && pos == start) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int alwaysBePosition, int header_alpha) {
        // The header title is taken from every item in allItems whose id equals the group's parent
        // id. If several match, the last one wins.
        long id = getCategoryIdAt(alwaysBePosition);
        for (Item item : (List<Item>) allItems) {
            if (item.getItemId().longValue() - id == 0) {
                ((TextView) header.findViewById(ResourceIndex.lookupId("R.id.sort_keyTitle"))).setText(item.getTitle());
            }
        }
    }
}
