/*
 * RecyclerView adapter for a railway waterfall of image cells, built on SectionedAdapter with no
 * header or footer rows, so every position is a body row. Items and their precomputed image
 * heights live in two parallel lists, which setItems and appendItems keep at the same length.
 * Binding sizes each image to its stored height and starts its load. getMaxColumnHeight replays a
 * two-column placement over the stored heights and returns the taller column's total.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class RailwayWaterfallAdapter extends SectionedAdapter {

    private List items;
    private List itemHeights; // 每个Item的高度
    private int columnCount = 2; // 列表展示的列数
    private LayoutInflater inflater;

    public RailwayWaterfallAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    RailwayItemCallback listener;
    public void setItemCallback(RailwayItemCallback listener) {
        this.listener = listener;
    }

    /*
        把列表传进去，按列宽计算每个Item的高度
         */
    public void setItems(List items) {
        // The previous list is cleared in place before the new reference is taken, so a caller
        // still holding the old list sees it emptied.
        if (this.items != null) {
            this.items.clear();
        }
        if (itemHeights != null) {
            itemHeights.clear();
        }
        this.items = items;
        itemHeights = new ArrayList();
        // Each height comes from computeImageSize at a width of screen width divided by
        // columnCount in integer division, e.g. 1080 / 2 = 540.
        for (int i=0; i<this.items.size(); i++) {
            itemHeights.add(AppUtils.computeImageSize(
                    SpotliveTabBarRootActivity.getScreenWidth() / columnCount, (Item) this.items.get(i)).getHeight());
        }
    }

    /**
     * Only heights computed after this call use the new count; heights already stored are not
     * recomputed.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returning null here is never reached, because getHeaderCount returns 0 and
        // SectionedAdapter then maps every position to the body; the same holds for the footer
        // methods.
        return null;
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected int getFooterCount() {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        return new RailwayViewHolder(inflater.inflate(
                ResourceIndex.lookupId("R.layout.railway_waterfall_item"), parent, false));
    }

    @Override
    protected void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        RailwayViewHolder holder1 = (RailwayViewHolder) holder;
        // The view's layout params are changed and set back so the cell takes its stored height
        // before the image arrives, overriding a recycled holder's earlier height.
        ViewGroup.LayoutParams imageVp = ((RailwayViewHolder) holder).imageView.getLayoutParams();
        imageVp.height = (Integer) itemHeights.get(position);

        Item item = (Item) items.get(position);
        holder1.imageView.setLayoutParams(imageVp);

        // The request key is rebuilt on every bind, so a recycled holder carries the key for its
        // new item.
        holder1.imageKey = AppUtils.createRequestParams(
                item.getItemId() + "",
                0 + "",
                AppSettings.requestSource,
                "railway", 0 + "_" + 0);
        String callbackHashKey = AppUtils.buildCallbackKey(null,
                item.getTime(), holder1.imageKey);
        holder1.imageView.loadImage(item.getImage(),
                callbackHashKey, holder1.imageKey, null, AppSettings.imageLoadFlag);

        // Listeners are attached only if a callback was set before this bind, and a new click
        // listener is made on each bind.
        if (listener != null) {
            holder1.itemView.setOnClickListener(new RailwayViewHolderClickListener(this, holder1));
            holder1.itemView.setOnLongClickListener(new RailwayViewHolderLongClickListener(this));
        }
    }

    @Override
    protected int getBodyCount() {
        return items.size();
    }

    /**
     * Appends to the end one item at a time, adding a height for each and sending one insertion
     * notice per item; an empty list changes nothing.
     */
    public void appendItems(List items) {
        int size = items.size();
        int currentSize = this.items.size();
        for (int i=0; i<size; i++) {
            this.items.add(currentSize + i, (Item) items.get(i));
            itemHeights.add(AppUtils.computeImageSize(
                    SpotliveTabBarRootActivity.getScreenWidth() / columnCount, (Item) items.get(i)).getHeight());
            notifyItemInserted(currentSize + i);
        }
    }

    /**
     * 将itemHeights的高度分成两列，哪一个列的累计高度少就加进哪一列
     * @return 累计高度较高的那一列的高度
     */
    public int getMaxColumnHeight() {
        // Example: heights [100, 50, 80] put 100 in column one (0 <= 0), 50 in column two (100 >
        // 0) and 80 in column two (100 > 50), so the result is 130. Ties go to column one, and
        // with no items the result is 0.
        int itemSize = itemHeights.size();
        List column1 = new ArrayList();
        List column2 = new ArrayList();
        for (int i=0; i<itemSize; i++) {
            int c1 = sumHeights(column1);
            int c2 = sumHeights(column2);
            if (c1 <= c2) {
                column1.add(itemHeights.get(i));
            } else {
                column2.add(itemHeights.get(i));
            }
        }
        int h1 = sumHeights(column1);
        int h2 = sumHeights(column2);
        return h1 <= h2 ? h2 : h1;
    }

    /**
     * Each entry is unboxed, so the list must hold only non-null Integers.
     */
    private int sumHeights(List heights) {
        int sum = 0;
        for (Integer h : (List<Integer>)heights) {
            sum+=h;
        }
        return sum;
    }

    class RailwayViewHolder extends RecyclerView.ViewHolder {

        SpotliveImageView imageView;
        ImageRequest imageKey;

        public RailwayViewHolder(View itemView) {
            super(itemView);
            imageView = (SpotliveImageView) itemView.findViewById(ResourceIndex.lookupId("R.id.railway_waterfall_image"));
        }
    }

    public interface RailwayItemCallback {
        void onItemClick(View view, int position);
    }
}
