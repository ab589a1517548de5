/*
 * Binds products into a RecyclerView laid out as a two-column staggered grid. Each card shows the
 * first product image, the name and the current price. The list of image heights runs in parallel
 * with the product list, index for index. It is filled by setData and extended by addItems, and
 * onBindViewHolder reads it to give each card its own height. Clicks go through
 * GoodsViewHolderClickListener to the ItemClickListener that was set, and long clicks are consumed
 * with no action.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;
import com.dalrator.apps.main.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    private List goods;
    ItemClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * One height per product at the same index. setData and addItems keep this list the same
     * length as the product list.
     */
    private List itemHeights;
    /**
     * Each card's image is scaled to the screen width divided by this column count.
     */
    private int columns = 2;


    public GoodsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the card view and its current adapter position.
     */
    public interface ItemClickListener{
        void onItemClick(View v, int position);
    }

    /**
     * The list the adapter held before is emptied in place before the new one is adopted. Any
     * caller still holding that old list will then see it empty. The heights are then rebuilt for
     * every product.
     */
    public void setData(List goods){

        if (this.goods != null) {
            this.goods.clear();
        }
        if (this.itemHeights != null) {
            this.itemHeights.clear();
        }
        this.goods = goods;
        itemHeights = new ArrayList();

        for (int i = 0 ; i < this.goods.size(); i ++){
            int imgHeight = 0;
            List images = ((Product) (this.goods.get(i))).getImages();
            if (images == null || images.size() <= 0) {
                imgHeight = 0;
            } else {
                // The first image is scaled to fit half the screen width. For example, on a 1080
                // px screen it is scaled to a width of 540. A product without images gets height
                // 0.
                imgHeight = AppUtils.computeScaledSize(SpotliveTabBarRootActivity.getScreenWidth() / columns, (ImageInfo) images.get(0)).getHeight();
            }
            itemHeights.add(imgHeight);
        }

    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(ResourceIndex.lookupId("R.layout.search_goods_item"), parent, false));
    }




    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {

        // The precomputed height replaces the height of the square params set in the holder, while
        // the width is kept. This is what gives the grid its uneven row heights.
        ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
        params.height = (int) itemHeights.get(position) ;
        holder.iconView.setLayoutParams(params);

        Product product = (Product) goods.get(position);
        holder.iconView.setLayoutParams(params);

        String name = product.getName();
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(name);

        // The price text is built by string concatenation, so it is never null.
        String desc = "" + product.getPricing().getCurrentPrice().price;
        if (!desc.equals("")) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(desc);
        } else {
            holder.descView.setVisibility(View.GONE);
        }

        ImageInfo image = null;
        List images = product.getImages();
        if (images != null && images.size() > 0) {
            image = (ImageInfo) images.get(0);
        }
        if (image != null) {
            // The request key is built from the image's id, and the URL from the image and that
            // key.
            holder.imageKey = AppUtils.createRequestParams(new StringBuilder(String.valueOf(image.imageId)).toString(), "0", AppSettings.screenSizeKey, "", "0_0");
            String url = AppUtils.buildImageUrlForLayout(image, holder.imageKey);
            DebugLog.log("SearchGoodsAdapter", url);
            holder.iconView.loadImage("true", url, holder.imageKey, null, Integer.valueOf(AppSettings.placeholderRes));
        } else {
            // With no image, the placeholder drawable is shown and no request is made.
            holder.iconView.setImageResource(AppSettings.placeholderRes);
        }

        // Click handlers are attached only if a listener was set before binding. Rows bound
        // earlier stay without them.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new GoodsViewHolderClickListener(this,holder));
            holder.itemView.setOnLongClickListener(new GoodsLongClickListener(this));
        }

    }

    @Override
    public int getItemCount() {
        return goods.size();
    }



    class GoodsViewHolder extends RecyclerView.ViewHolder{

        SpotliveImageView iconView;
        /**
         * Title size is two below listPageSize. Name and description use one and two less than
         * that.
         */
        int titleTextSize = AppSettings.listPageSize - 2;
        TextView nameView;
        TextView descView;
        ImageRequest imageKey;
        LinearLayout.LayoutParams iconParams;
        int padding = SpotliveTabBarRootActivity.getScreenWidth() / 120;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            iconView = (SpotliveImageView) itemView.findViewById(ResourceIndex.lookupId("R.id.search_goods_item_icon"));

            // The square size is half the screen minus the margins on both sides. For example,
            // 1080 px gives padding 9 and size 540 − 18 = 522. onBindViewHolder later changes the
            // height.
            int imageSize = SpotliveTabBarRootActivity.getScreenWidth() / 2 - padding * 2;
            // set the goods image to square
            iconParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            iconParams.setMargins(padding, padding, padding, padding);
            iconView.setLayoutParams(iconParams);

            nameView = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.search_goods_item_name"));
            descView = (TextView) itemView.findViewById(ResourceIndex.lookupId("R.id.search_goods_item_desc"));
            nameView.setTextColor(ThemeColors.colorSlate);
            descView.setTextColor(ThemeColors.colorRed);
            nameView.setTextSize(titleTextSize - 1);
            descView.setTextSize(titleTextSize - 2);
        }
    }

    /**
     * Each new product is appended at the end, its height is computed the same way as in setData,
     * and its insertion is announced right away. This keeps the product list and the height list
     * at equal length after every step.
     */
    public void addItems(List goods) {
        int extraCount = goods.size();
        int originSize = this.goods.size();

        for (int i = 0; i < extraCount; i++) {
            int index = originSize + i;
            this.goods.add(index, (Product) goods.get(i));
            int imgHeight = 0;
            List images = ((Product) (this.goods.get(index))).getImages();
            if (images == null || images.size() <= 0) {
                imgHeight = 0;
            } else {
                imgHeight = AppUtils.computeScaledSize(SpotliveTabBarRootActivity.getScreenWidth() / columns, (ImageInfo) images.get(0)).getHeight();
            }
            itemHeights.add(imgHeight);
            notifyItemInserted(index);
        }
    }

}
