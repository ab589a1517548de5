/*
 * Feeds a slide gallery from one of two lists: ImageInfo banners when module.bannerMode is true,
 * Item slides otherwise. Each row is an ImageViewDisplayHandler reused through a ModuleViews tag,
 * and getView loads the image for the current mode on every call. bannerMode must not change
 * without a data change notification, since getCount and getView both read the list it selects.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.merchants.ImageInfo;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.user.ImageRequest;

class SlideAdapter extends BaseAdapter {
    final SlideViewModule module;

    SlideAdapter(SlideViewModule module) {
        this.module = module;
    }

    @Override
    public int getCount() {
        if (this.module.bannerMode) {
            return this.module.bannerItems.size();
        }
        return this.module.slideItems.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position and getItemId returns 0 for all rows, so neither identifies
        // the data behind a row.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleViews modulesViews;
        if (convertView == null) {
            modulesViews = new ModuleViews();
            modulesViews.displayHandler = new ImageViewDisplayHandler(this.module.context);
            // -1 is MATCH_PARENT, so the image fills the cell in both directions.
            modulesViews.displayHandler.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            convertView = modulesViews.displayHandler;
            convertView.setTag(modulesViews);
        } else {
            modulesViews = (ModuleViews) convertView.getTag();
        }
        if (this.module.bannerMode) {
            ImageInfo imageInfo = (ImageInfo) this.module.bannerItems.get(position);
            ImageRequest mediaHelper = AppUtils.createRequestParams(imageInfo.imageId, "1", AppSettings.screenSizeKey, "pimg", "0_0");
            // Banners use the ImageInfo's imageId with "pimg" and a layout image URL; slides use
            // the item id, "flyer" and module.currentItem.
            modulesViews.displayHandler.load("true", AppUtils.buildImageUrlForLayout(imageInfo, mediaHelper), mediaHelper, null, null, true);
        } else {
            Item item = (Item) this.module.slideItems.get(position);
            ImageRequest mediaHelper = AppUtils.createRequestParams(item.getItemId() + "", "1", AppSettings.screenSizeKey, "flyer", "0_0");
            modulesViews.displayHandler.load(item.getImage(), AppUtils.buildItemImageUrl(this.module.currentItem, item.getTime(), mediaHelper), mediaHelper, null, null, true);
        }
        return convertView;
    }
}
