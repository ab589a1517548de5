/*
 * Grid adapter that shows a single square, center-cropped image for one Item. updateItemSize sets
 * the cell size from the screen width, and setItem supplies the item. getView then binds the image
 * and attaches a click listener that opens the large picture. getView reads item and applies
 * layoutParams, so both setters should run before the grid asks for views.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.user.ImageRequest;

public class PictureGridAdapter extends BaseAdapter {
    Context context;
    Item item;
    AbsListView.LayoutParams layoutParams;

    public PictureGridAdapter(Context context) {
        this.context = context;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Splits the remaining screen width into thirds for a square cell; a 1080-pixel screen with 60
     * removed gives 1020 / 3 = 340 by 340, and integer division drops any remainder, so 1000 / 3
     * gives 333.
     */
    public void updateItemSize(int shouldRemoveWidth) {
        int width = SpotliveTabBarRootActivity.getScreenWidth() - shouldRemoveWidth;

        int w = (width) / 3;
        layoutParams = new AbsListView.LayoutParams(w, w);
    }

    @Override
    public int getCount() {
        // There is always exactly one cell, whatever the item holds.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself and getItemId returns 0; neither reads the item's
        // data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        // Layout parameters are applied only when a view is first created, so a recycled view
        // keeps the size it was built with.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.image = new SpotliveImageView(context);
            holder.image.setLayoutParams(layoutParams);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = holder.image;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The request options are rebuilt on every bind from the current item's id, so a recycled
        // view does not keep the options of an earlier item.
        holder.options = AppUtils.createRequestParams(item.getItemId() + "", "1",
                AppSettings.imageSize, "slide", "0_0");

        String url = AppUtils.buildItemImageUrl(null, item.getTime() + "", holder.options);
        // The memory-cache key is the built URL with the position appended (position 0 adds "0"),
        // while the image itself is loaded from item.getImage().
        String memkey = url + position;

        String imageUrl = item.getImage();

        holder.image.loadImage(imageUrl, memkey, holder.options, null, true, AppSettings.imageMode);
        // A new listener is attached on every bind and reads the adapter's current item when it is
        // clicked.
        holder.image.setOnClickListener(new PictureClickListener(this));

        return view;
    }

    static class ViewHolder {
        SpotliveImageView image;
        ImageRequest options;
    }

}
