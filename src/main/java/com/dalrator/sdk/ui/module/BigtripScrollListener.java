/*
 * Drives image loading and paging for the owner's list from scroll events. While the list is
 * dragged or flung the adapter is paused. When scrolling stops the adapter resumes, and each
 * visible row not yet in owner.positions gets its logo image requested and its index recorded.
 * onScroll stores owner.count, and when that equals the adapter's count at rest the next page is
 * fetched with an ItemUpdateTask.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AbsListView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;

class BigtripScrollListener implements AbsListView.OnScrollListener {
    final ThemeBigtripModule owner;

    BigtripScrollListener(ThemeBigtripModule owner) {
        this.owner = owner;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                ModuleViews tempViews = null;
                try {
                    // Any exception in the idle pass is caught at the bottom and printed, so a
                    // failure ends the rest of that pass without reaching the list.
                    owner.adapter.setPaused(false);
                    int visibleCount = view.getChildCount();
                    int firstVisiblePosition = view.getFirstVisiblePosition();
                    for (int i = 0; i < visibleCount; i++) {
                        tempViews = (ModuleViews) view.getChildAt(i).getTag();
                        if (tempViews == null)
                            continue;
                        // Rows without a ModuleViews tag are skipped; the item index subtracts
                        // header rows, so with first visible position 4, child 2 and one header it
                        // reads items[5].
                        int removeStartIndex = firstVisiblePosition + i
                                - owner.listView.getHeaderViewsCount();
                        // owner.positions records item indexes whose image was already requested,
                        // so each row's image is requested once however often the list comes to
                        // rest on it.
                        if (owner.positions.contains(removeStartIndex))
                            continue;
                        Item item = (Item) owner.items.get(removeStartIndex);
                        // The request is keyed by the item id, screen size key and the "slide"
                        // label, and the timestamped URL adds the item's time to the current item
                        // info.
                        tempViews.mediaHelper = AppUtils.createRequestParams(""
                                + item.getItemId(), "0",
                                AppSettings.screenSizeKey, "slide", "0_0");

                        String urlString = AppUtils.buildTimestampedUrl(
                                owner.currentItemInfo, item.getTime(),
                                tempViews.mediaHelper);
                        tempViews.logoImage.display(item.getImage(),
                                urlString, tempViews.mediaHelper,
                                null, AppSettings.defaultImageSize, true);

                        owner.positions.add(removeStartIndex);
                    }

                    // reached the end of the list: load the next page
                    if (owner.count == owner.adapter.getCount()) {

                        // The loading flag is set before the task starts, so further idle events
                        // skip paging while it stays true; an empty item list starts nothing.
                        if (!owner.loading) {
                            DebugLog.log("测试加载更多", "lastItem --> " + owner.count);
                            DebugLog.log("测试加载更多",
                                    "streamlineAdapter.getCount() --> "
                                            + owner.adapter.getCount());
                            int size = owner.items.size();
                            if (size != 0) {
                                owner.loading = true;
                                owner.loadMoreLayout
                                        .setVisibility(View.VISIBLE);

                                // The next page is requested relative to the last loaded item: its
                                // id and parent id go to ItemUpdateTask together with the
                                // child-changed date of the parent found through AppUtils.findItem
                                // in the current shop.
                                Item lastItem = (Item) owner.items
                                        .get(size - 1);

                                Item sampleCodeItem = AppUtils.findItem(
                                        lastItem.getParentId(),
                                        owner.currentEntry.getShopId());

                                owner.loadTask = new ItemUpdateTask("",
                                        lastItem.getItemId(),
                                        owner, owner.context,
                                        lastItem.getParentId(),
                                        owner.currentEntry.getShopId(),
                                        sampleCodeItem.getChildChangedDate());
                                owner.loadTask.execute();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {

                try {
                    // Pausing the adapter during drag and fling defers work until the idle branch
                    // resumes it.
                    owner.adapter.setPaused(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                try {
                    owner.adapter.setPaused(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

                break;

            default:

                break;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // dividerHeight is one less than the first visible position, but not below 0: first 5
        // gives 4, first 0 gives 0.
        owner.dividerHeight = firstVisibleItem > 0 ? firstVisibleItem - 1
                : firstVisibleItem;

        // count is the last visible position minus one; with first 10 and 7 visible it is 15, and
        // if the adapter then holds 15 rows the idle branch fetches more.
        owner.count = firstVisibleItem + visibleItemCount - 2;
    }
}
