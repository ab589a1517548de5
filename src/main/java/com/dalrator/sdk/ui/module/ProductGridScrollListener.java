/*
 * Drives lazy image loading for the product grid. When a touch scroll or fling starts, it sets the
 * adapter's scrolling flag so new cells get the default image. When the grid stops, it clears the
 * flag and loads images for visible cells whose positions are not yet in shownPositions, recording
 * each one. An exception in any branch is printed and ends that branch.
 */
package com.dalrator.sdk.ui.module;

import android.widget.AbsListView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.ModuleViews;

class ProductGridScrollListener
implements AbsListView.OnScrollListener {
    final ProductGridModule module;

    ProductGridScrollListener(ProductGridModule productGridModule) {
        this.module = productGridModule;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int n) {
        // As defined by AbsListView.OnScrollListener, state 0 is idle, 1 is touch scrolling and 2
        // is a fling.
        switch (n) {
            case 0: {
                try {
                    this.module.adapter.setScrolling(false);
                    int n2 = absListView.getFirstVisiblePosition();
                    int n3 = absListView.getChildCount();
                    for (n = 0; n < n3; ++n) {
                        Object object = absListView.getChildAt(n).getTag();
                        // Product cells carry the ModuleViews tag set in getView; untagged
                        // children are skipped.
                        if (object == null) continue;
                        object = (ModuleViews)object;
                        // item index, shifted by the header row
                        int n4 = n2 + n - 2;
                        // With first visible position 4, child 3 maps to item 4 + 3 - 2 = 5. An
                        // item already in shownPositions is skipped, so its image is not requested
                        // twice.
                        if (this.module.shownPositions.contains(n4)) continue;
                        Item item = (Item)this.module.items.get(n4);
                        ((ModuleViews)object).mediaHelper = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.imageRequestKey, "slide", "0_0");
                        String string = AppUtils.buildItemImageUrl(this.module.currentItemInfo, item.getTime(), ((ModuleViews)object).mediaHelper);
                        ((ModuleViews)object).logoImage.loadImage(item.getImage(), string, ((ModuleViews)object).mediaHelper, null, Integer.valueOf(AppSettings.defaultImageResId), true);
                        // Recording the position lets getView load this cell straight away during
                        // later scrolls.
                        this.module.shownPositions.add(n4);
                    }
                    break;
                }
                catch (Exception exception) {
                    // An error, such as get with an index outside items, is printed and stops the
                    // rest of this pass.
                    exception.printStackTrace();
                    break;
                }
            }
            case 1: {
                try {
                    this.module.adapter.setScrolling(true);
                    break;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
            }
            case 2: {
                try {
                    this.module.adapter.setScrolling(true);
                    break;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int n, int n2, int n3) {
    }
}
