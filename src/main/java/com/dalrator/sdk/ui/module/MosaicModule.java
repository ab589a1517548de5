/*
 * Shows the current entry's items as an image grid together with a slide view. bindEntry runs the
 * superclass first and then builds the grid, sets MosaicAdapter on it and adds a
 * MosaicItemClickListener, which opens the tapped item through loadData. MosaicAdapter reads the
 * count and each item from EngineCore.modelHandler on every call, keyed by currentEntry, so it
 * keeps no item list of its own.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DisplayUtils;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;

public class MosaicModule extends SpotliveModule {
    DalratorGridView gridView;

    @Override
    public void onRelease() {
        // The grid reference is dropped after the superclass release, and the next bindEntry
        // inflates a new grid.
        super.onRelease();
        if (this.gridView != null)
            this.gridView = null;
    }

    public MosaicModule(Context context) {
        super(context);
        this.slideView = new SlideViewModule(context);
    }

    @Override
    public void bindEntry(EngineEvent engineEvent) {
        // super.bindEntry runs first, so the request is sent before the slide area is turned on.
        super.bindEntry(engineEvent);
        enableSlide();
        this.gridView = (DalratorGridView) View.inflate(this.context, ResourceIndex.lookupId("R.layout.mosaic_gridview"), null);
        // The column width is a third of the screen width after subtracting DisplayUtils.dpToPx
        // for 70. If that returns 210 on a 1080-pixel screen, each column is (1080 - 210) / 3 =
        // 290 pixels.
        this.gridView.setColumnWidth((SpotliveTabBarRootActivity.getScreenWidth() - DisplayUtils.dpToPx(this.context, 70.0f)) / 3);
        // A transparent selector, so tapped cells show no highlight.
        this.gridView.setSelector(new ColorDrawable(0));
        // The slide view fills hasSlideLayout (-1 is MATCH_PARENT), and the grid is added after it
        // with fullParams.
        this.hasSlideLayout.addView(this.slideView, new FrameLayout.LayoutParams(-1, -1));
        this.hasSlideLayout.addView(this.gridView, this.fullParams);
        // listAdapter is the inherited field, so other module code can reach this adapter.
        this.listAdapter = new MosaicAdapter(this.context);
        this.gridView.setAdapter(this.listAdapter);
        this.gridView.setOnItemClickListener(new MosaicItemClickListener(this));
    }

    @Override
    public void releaseResources() {
    }

    class MosaicAdapter extends BaseAdapter {
        int count;
        Context context;

        public MosaicAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            // The count is fetched from modelHandler on every call, so a change in the entry's
            // item count shows on the next layout pass; the count field only records the last
            // answer.
            this.count = EngineCore.modelHandler.getItemCount(MosaicModule.this.currentEntry);
            return this.count;
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            ModuleViews holderViews;
            // New cells are inflated once, with the text hidden, and later binds reuse the
            // ModuleViews tag.
            if (view == null) {
                holderViews = new ModuleViews();
                view = View.inflate(this.context, ResourceIndex.lookupId("R.layout.mosaic_gridview_item"), null);
                holderViews.logoImage = (SpotliveImageView) view.findViewById(ResourceIndex.lookupId("R.id.ItemImage"));
                holderViews.titleText = (TextView) view.findViewById(ResourceIndex.lookupId("R.id.ItemText"));
                holderViews.titleText.setVisibility(View.GONE);
                view.setTag(holderViews);
            } else {
                holderViews = (ModuleViews) view.getTag();
            }
            Item item = EngineCore.modelHandler.getItem(MosaicModule.this.currentEntry, i);
            // The image is requested only when the grid's child count equals this position, for
            // example position 5 with 5 children attached. Other calls return the view without a
            // new image request.
            if (viewGroup.getChildCount() == i) {
                holderViews.mediaHelper = AppUtils.createRequestParams("" + item.getItemId(), "1", AppSettings.screenSizeKey, "mosaic", "0_0");
                holderViews.logoImage.loadImage(item.getImage(), AppUtils.buildItemImageUrl(MosaicModule.this.currentItemInfo, item.getTime(), holderViews.mediaHelper), holderViews.mediaHelper, null, Integer.valueOf(AppSettings.defaultImageRes));
            }
            return view;
        }
    }
}
