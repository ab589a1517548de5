/*
 * A grid or list adapter for items, where each row shows a title and a square image loaded through
 * the image cache. setItems must supply the list before the first getCount. Row views are reused,
 * and their child views are held in a ModuleViews tag.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;

public class ChooseCarItemAdapter extends BaseAdapter {
    Context context;
    List items;
    int titleSize = AppSettings.listPageSize - 3;
    LinearLayout.LayoutParams imageParams;

    public ChooseCarItemAdapter(Context context) {
        this.context = context;
        // The image is a square one quarter of the screen wide. For example, a 1080 px screen
        // gives 270 by 270.
        int wide = SpotliveTabBarRootActivity.getScreenWidth() / 4;
        int height = wide;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wide, height);
        imageParams = params;
    }

    /**
     * The list is kept by reference, so later changes to it appear on the next refresh.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so positions cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Item data = (Item) this.items.get(position);
        ModuleViews views;
        // Size and text style are set only when a view is first inflated. Recycled views reuse the
        // holder stored in their tag.
        if (view == null) {
            views = new ModuleViews();
            view = View.inflate(this.context, ResourceIndex.lookupId("R.layout.choose_car_item_item"), null);
            views.logoImage = (SpotliveImageView) view.findViewById(ResourceIndex.lookupId("R.id.choose_car_item_item_img"));
            views.logoImage.setLayoutParams(imageParams);
            views.titleText = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.choose_car_item_item_title"));
            views.titleText.setTextSize(titleSize);
            views.titleText.setTextColor(AppSettings.defaultTextColor);
            view.setTag(views);
        } else {
            views = (ModuleViews) view.getTag();
        }
        views.titleText.setText(data.getTitle());
        // Title and image request are rebound on every call, so a recycled row shows the current
        // item.
        views.mediaHelper = AppUtils.createRequestParams("" + data.getItemId(), "0", AppSettings.screenSizeKey, "explorer", "0_0");
        String imgUrl = AppUtils.buildItemImageUrl(null, "" + data.getTime(), views.mediaHelper);
        views.logoImage.loadImage(data.getImage(), imgUrl, views.mediaHelper, null, Integer.valueOf(AppSettings.placeholderRes));
        return view;
    }

}
