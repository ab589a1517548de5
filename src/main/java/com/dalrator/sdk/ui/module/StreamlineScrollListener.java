/*
 * Drives StreamlineModule's list while it scrolls. It tells the adapter when scrolling starts and
 * stops, requests the next page when the list settles at its end, and loads images for the rows on
 * screen. The state lives in the module: lastPosition and loading keep a page request from
 * repeating, and positions records item indexes whose image was already requested, so each is
 * requested once.
 */
package com.dalrator.sdk.ui.module;

import android.widget.AbsListView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;

class StreamlineScrollListener implements AbsListView.OnScrollListener {
    final StreamlineModule module;

    StreamlineScrollListener(StreamlineModule module) {
        this.module = module;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int i;
            switch (scrollState) {
                // Fling and touch scrolling only flag the adapter; all image work waits for the
                // idle state.
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    module.adapter.setScrolling(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    module.adapter.setScrolling(false);
                    int i2 = view.getFirstVisiblePosition();
                    int count = view.getChildCount();
                    // For example, first visible position 7 with 6 attached children gives 7 + 6 -
                    // 3 = 10, and a page request needs this to equal the adapter's count.
                    module.scrollState = (count + i2) - 3;
                    // Load the next page once the end of the list has been reached
                    if (!(module.lastPosition == module.scrollState || module.scrollState != module.adapter.getCount() || module.loading)) {
                        // Recorded before the request, so settling again at the same end position
                        // does not send a second one.
                        module.lastPosition = module.scrollState;
                        int size = module.items.size();
                        // With no items there is no last id to continue from. The method returns
                        // here and also skips the image loop below.
                        if (size == 0) {
                            return;
                        }
                        module.loading = true;
                        module.loadMoreLayout.setVisibility(android.view.View.VISIBLE);
                        Item item = (Item) module.items.get(size - 1);
                        // The task continues after the last loaded item's id and passes the child
                        // change date found for that item's parent.
                        module.loadTask = new ItemUpdateTask("", item.getItemId(), module, module.context, module.currentEntry.getItemId(), module.currentEntry.getParentId(), AppUtils.findItem(item.getParentId(), module.currentEntry.getParentId()).getChildChangedDate());
                        module.loadTask.execute(new String[0]);
                    }
                    i = 0;
                    while (i < count) {
                        Object tag = view.getChildAt(i).getTag();
                        if (tag != null) {
                            ModuleViews holderViews = (ModuleViews) tag;
                            // The first visible position plus the child index, minus the header
                            // count, gives the item index: child 2 at first position 7 with one
                            // header is items[8].
                            int headerViewsCount = (i2 + i) - module.listView.getHeaderViewsCount();
                            if (!module.positions.contains(Integer.valueOf(headerViewsCount))) {
                                Item item2 = (Item) module.items.get(headerViewsCount);
                                holderViews.mediaHelper = AppUtils.createRequestParams("" + item2.getItemId(), "0", AppSettings.screenSizeKey, "slide", "0_0");
                                String fullImageUrl = AppUtils.buildItemImageUrl(module.currentItemInfo, item2.getTime(), holderViews.mediaHelper);
                                holderViews.logoImage.loadImage(item2.getImage(), fullImageUrl, holderViews.mediaHelper, null, Integer.valueOf(AppSettings.defaultImageRes), true);
                                module.positions.add(Integer.valueOf(headerViewsCount));
                            }
                        }
                        i++;
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    module.adapter.setScrolling(true);
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as an index past the end of items, is printed, and the rest of
            // this call is skipped.
            e.printStackTrace();
        }
    }
}
