/*
 * Scroll listener that starts loading more items once the last adapter position becomes visible in
 * the three-column staggered grid. It reads the module's layout manager, adapter and items. When
 * it fires, it shows the module's footer, sets the loading flag and starts an ItemUpdateTask built
 * from the last item and the current entry. The flag stays set until the module's onStateExit
 * clears it.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;

class CategoryLoadMoreListener extends RecyclerView.OnScrollListener {

    final CategoryWaterfallModule module;

    CategoryLoadMoreListener(CategoryWaterfallModule module) {
        this.module = module;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 由于StaggeredGridLayoutManager工具类是瀑布流的布局方式且他的列数是固定的，所以不能保证找到最后一条可见项目。
        // 必须手动寻找出最后可见的位置

        // 得到每一列最后显示的View的位置
        int lastItem;
        int[] lastItems = module.layoutManager.findLastVisibleItemPositions(null);
        // 找其中的最大值
        lastItem = Math.max(Math.max(lastItems[0], lastItems[1]), lastItems[2]);

        DebugLog.log("setOnScrollListener", "lastItem=>" + lastItem);
        // 由于最后显示的View的位置是从0到n（总数-1）的计数，所以需要--
        if (lastItem == module.adapter.getItemCount() - 1) {
            // The flag keeps later scroll events from starting a second task while one is under
            // way.
            if (!module.loading) {
                DebugLog.log("setOnScrollListener", "");
                module.loadingFooter.setVisibility(View.VISIBLE);
                module.loading = true;
                Item lastItemView = (Item) module.items.get(lastItem);
                module.loadTask = new ItemUpdateTask("",
                        lastItemView.getItemId(),
                        module, module.context, lastItemView.getParentId(),
                        module.currentEntry.getParentId(), AppUtils.findItem(
                        lastItemView.getParentId(),
                        module.currentEntry.getParentId()).getChildChangedDate());
                module.loadTask.execute();
            }
        }
    }
}
