/*
 * RecyclerView adapter for the product-style waterfall used by both waterfall modules. Each cell
 * shows an image sized to a precomputed height, a title, a subtitle, and an original and a
 * discounted price. items and itemHeights are parallel lists indexed by adapter position; setItems
 * fills them and appendItems extends them. Binding sizes the image, sets text and visibility from
 * the item and starts the image load. When a callback is set, it also wires click and long-click
 * handlers that report the tapped position to WaterfallItemCallback.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class WaterfallAdapter extends RecyclerView.Adapter<WaterfallAdapter.WaterfallViewHolder> {

    private List items;
    private List itemHeights; // 每个Item的高度
    private int columnCount = 2; // 列表展示的列数
    private LayoutInflater inflater;

    public WaterfallAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    WaterfallItemCallback listener;
    public void setItemCallback(WaterfallItemCallback listener) {
        this.listener = listener;
    }

    /*
        把列表传进去，按列宽计算每个Item的高度
         */
    public void setItems(List items) {
        // If the list passed in is the one already held, this clear empties it before the loop,
        // leaving both lists empty.
        if (this.items != null) {
            this.items.clear();
        }
        if (itemHeights != null) {
            itemHeights.clear();
        }
        this.items = items;
        itemHeights = new ArrayList();
        // Heights use a width of screen width divided by the columnCount in force at call time;
        // with the default 2 and a 1080-pixel screen, that width is 540.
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
    public WaterfallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WaterfallViewHolder(inflater.inflate(ResourceIndex.lookupId("R.layout.waterfall_item"), viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final WaterfallViewHolder holder, int position) {
        // The height is set on each bind because a recycled holder still has the height of its
        // previous item.
        ViewGroup.LayoutParams imageVp = ((WaterfallViewHolder) holder).imageView.getLayoutParams();
        imageVp.height = (Integer) itemHeights.get(position);

        Item item = (Item) items.get(position);
        holder.imageView.setLayoutParams(imageVp);
        String title = item.getTitle();
        // 默认title不隐藏
        if (!AppUtils.isTitleHidden(item)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        // getSubtitle, getOption5 and getOption6 are compared with equals, so they must return
        // non-null strings; an empty string hides the matching view.
        String detail = item.getSubtitle();
        if (!detail.equals("")) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(detail);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        String originalPrice = item.getOption5();
        String discountPrice = item.getOption6();
        if (originalPrice.equals("")) {
            holder.originalPriceView.setVisibility(View.GONE);
        } else {
            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setText("" + originalPrice);
        }
        if (discountPrice.equals("")) {
            holder.discountPriceView.setVisibility(View.GONE);
        } else {
            holder.discountPriceView.setVisibility(View.VISIBLE);
            holder.discountPriceView.setText("" + discountPrice);
        }
        // The whole price row is hidden only when both prices are empty, so a single price keeps
        // the row visible while the other price view stays gone.
        if (originalPrice.equals("") && discountPrice.equals("")) {
            holder.priceLayout.setVisibility(View.GONE);
        } else {
            holder.priceLayout.setVisibility(View.VISIBLE);
        }

        // The request key is rebuilt on every bind so a recycled holder carries the key for its
        // new item; the callback key also takes in the item's time.
        holder.imageKey = AppUtils.createRequestParams(
                item.getItemId() + "",
                0 + "",
                AppSettings.requestSource,
                "explorer", 0 + "_" + 0);
        String callbackHashKey = AppUtils.buildCallbackKey(null,
                item.getTime(), holder.imageKey);
        holder.imageView.loadImage(item.getImage(),
                callbackHashKey, holder.imageKey, null, AppSettings.imageLoadFlag);

        // Listeners are attached only if a callback was set before this bind; a holder bound
        // without one keeps whatever listeners it already had.
        if (listener != null) {
            holder.itemView.setOnClickListener(new WaterfallViewHolderClickListener(this, holder));
            holder.itemView.setOnLongClickListener(new WaterfallViewHolderLongClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Items go to the end one at a time, each with its own height and insertion notice, which
     * keeps itemHeights as long as items for onBindViewHolder.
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

    class WaterfallViewHolder extends RecyclerView.ViewHolder {

        SpotliveImageView imageView;
        TextView titleView;
        TextView subtitleView;
        TextView originalPriceView;
        TextView discountPriceView;
        RelativeLayout priceLayout;
        ImageRequest imageKey;

        /**
         * All four text sizes are offsets from this base. For example, a listPageSize of 16 gives
         * 14, so the title is 13, the subtitle and original price are 12 and the discount price is
         * 14; setTextSize with a plain number uses scaled pixels.
         */
        int textBaseSize = AppSettings.listPageSize - 2;

        public WaterfallViewHolder(View itemView) {
            super(itemView);
            imageView = (SpotliveImageView) itemView.findViewById(ResourceIndex.lookupId("R.id.waterfall_image"));
            titleView = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.waterfall_title"));
            subtitleView = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.waterfall_subtitle"));
            discountPriceView = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.waterfall_price_discount"));
            originalPriceView = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.waterfall_price_original"));
            priceLayout = (RelativeLayout) itemView.findViewById(ResourceIndex.lookupId("R.id.waterfall_price_layout"));
            // setFlags replaces all paint flags, so anti-aliasing is set together with the
            // strike-through that marks the original price.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            titleView.setTextColor(ThemeColors.textColor);
            subtitleView.setTextColor(ThemeColors.textColor);
            originalPriceView.setTextColor(0xff888888);
            discountPriceView.setTextColor(ThemeColors.accentColor);

            titleView.setTextSize(textBaseSize - 1);
            subtitleView.setTextSize(textBaseSize - 2);
            discountPriceView.setTextSize(textBaseSize);
            originalPriceView.setTextSize(textBaseSize - 2);
        }
    }

    public interface WaterfallItemCallback {
        void onItemClick(View view, int position);
    }
}
