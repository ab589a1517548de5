/*
 * Tracks which item indexes are on screen while the big-trip list scrolls. When scrolling stops,
 * it starts image loads for the visible rows that getView left as placeholders. onScroll turns
 * list positions into item indexes stored on the module, and onScrollStateChanged reads them on
 * idle and records each load in loadedPositions.
 */
package com.dalrator.sdk.ui.module.bigtrip;

import android.widget.AbsListView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.user.ImageRequest;

class BigTripScrollListener implements
        AbsListView.OnScrollListener {

    final BigTripModule module;

    BigTripScrollListener(BigTripModule module) {
        this.module = module;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state change, including the first touch, puts getView into placeholder mode.
        module.scrolled = true;
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                // load the images of the visible rows that were skipped while scrolling
                int last = module.lastVisible == module.listAdapter.getCount()
                        ? module.lastVisible - 1 : module.lastVisible;
                // The last bound is clamped when lastVisible equals the adapter count: with 10
                // items and lastVisible 10, loading stops at index 9. The loop advances
                // module.firstVisible itself, so after idle it sits one past last until the next
                // onScroll.
                while (module.firstVisible <= last) {
                    if (!module.loadedPositions.contains(module.firstVisible)) {
                        // Finds the row's image view through the position tag set in getView.
                        SpotliveImageView imageView = (SpotliveImageView) module.listView
                                .findViewWithTag(module.firstVisible);
                        Item item = (Item) module.items.get(module.firstVisible);
                        ImageRequest request = AppUtils.createRequestParams("" + item.getItemId(),
                                "0", AppSettings.screenSizeKey, "wallpaper", "0_0");
                        String url = AppUtils.buildItemImageUrl(module.currentItemInfo, item
                                .getTime(), request);
                        imageView.loadImage(item.getImage(), url,
                                request, module.imageSize,
                                Integer.valueOf(AppSettings.placeholderImageRes));
                        module.loadedPositions.add(Integer.valueOf(module.firstVisible));
                    }
                    module.firstVisible = module.firstVisible + 1;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Converts list positions to item indexes by subtracting one for the leading row. For example,
     * firstVisibleItem 3 with 4 visible rows gives firstVisible 2 and lastVisible 5, while
     * firstVisibleItem 0 keeps the first index at 0.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int l;
        if (firstVisibleItem > 0) {
            l = firstVisibleItem - 1;
        } else {
            l = firstVisibleItem;
        }
        module.firstVisible = l;
        module.lastVisible = firstVisibleItem + visibleItemCount - 2;
    }
}
