/*
 * Supplies the cells of BackGroundViewModule2's wallpaper grid from its slideItems. Each cell is
 * an ImageViewDisplayHandler scaled with center crop, created when no view is offered for
 * recycling and tagged with a ModuleViews holder. Every getView call then requests the image for
 * position n through a wallpaper-kind request. getItem returns the position, and getItemId is
 * always 0.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.broker.media.ImageViewDisplayHandler;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.user.ImageRequest;

class WallpaperGridAdapter extends BaseAdapter {

    final BackGroundViewModule2 this0;

    WallpaperGridAdapter(BackGroundViewModule2 backGroundViewModule2) {
        this.this0 = backGroundViewModule2;
    }

    @Override
    public int getCount() {
        return this.this0.slideItems.size();
    }

    @Override
    public long getItemId(int n) {
        return 0L;
    }

    @Override
    public Object getItem(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        ModuleViews moduleViews;
        if (view == null) {
            moduleViews = new ModuleViews();
            moduleViews.displayHandler = new ImageViewDisplayHandler(this.this0.context);
            moduleViews.displayHandler.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = moduleViews.displayHandler;
            view.setTag((Object)moduleViews);
        } else {
            moduleViews = (ModuleViews)view.getTag();
        }
        Item item = (Item)this.this0.slideItems.get(n);
        ImageRequest imageRequest = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.imageRequestKey, "wallpaper", "0_0");
        // A holder that has a logoImage gets the placeholder icon before the new image is
        // requested.
        if (moduleViews.logoImage != null) {
            moduleViews.logoImage.setImageResource(ResourceIndex.lookupId("R.drawable.no_image_icone"));
        }
        // No item info is passed, so the URL comes from the item's time and the request alone. The
        // module's imageConfig is handed on to displayImage.
        String string = AppUtils.buildItemImageUrl(null, item.getTime(), imageRequest);
        moduleViews.displayHandler.displayImage(item.getImage(), string, imageRequest, this.this0.imageConfig, null);
        return view;
    }
}
