/*
 * Builds a three-column staggered-grid screen for the current entry's children and keeps it
 * filled. bindEntry inflates the layout and wires the adapter, layout manager, click callback and
 * load-more listener. onDataReady fetches the child items and appends them. The listener sets
 * loading and starts an ItemUpdateTask; onStateExit then clears loading, hides the footer and
 * appends only the entries that a fresh query returns beyond the old count. The listener classes
 * read its package-private fields directly.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;
import com.dalrator.sdk.ui.stage.callback.StateCallback;

import java.util.ArrayList;
import java.util.List;

public class CategoryWaterfallModule extends SpotliveModule implements StateCallback {

    private RecyclerView recyclerView;
    WaterfallAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Starts empty so that initViews can hand the adapter a list before any data exists;
     * onDataReady and onStateExit later replace this reference with query results.
     */
    List items = new ArrayList();
    LinearLayout loadingFooter;
    boolean loading = false;

    private LinearLayout rootView;
    private int columnCount = 3;
    ItemUpdateTask loadTask;

    public CategoryWaterfallModule(Context c) {
        super(c);
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        items = AppUtils.getChildItems(currentEntry.getItemId(), "6",
                0);
        adapter.appendItems(items);
    }

    @Override
    public void bindEntry(EngineEvent engineEvent) {
        super.bindEntry(engineEvent);
        initViews();
    }

    private void initViews() {
        rootView = (LinearLayout) View.inflate(context,
                ResourceIndex.lookupId("R.layout.waterfall"), null);
        loadingFooter = (LinearLayout) findChildView(rootView, ResourceIndex.lookupId("R.id.loading_foot"));
        listContainer.addView(rootView, fullParams);

        recyclerView = (RecyclerView) findChildView(rootView, ResourceIndex.lookupId("R.id.waterfall_recyclerview"));
        adapter = new WaterfallAdapter(context);
        // setItems runs before setColumnCount, so any heights it computes use the adapter's
        // default column count rather than 3.
        adapter.setItems(items);
        adapter.setColumnCount(columnCount);
        layoutManager = new StaggeredGridLayoutManager(columnCount,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initItemClick();
        recyclerView.addOnScrollListener(new CategoryLoadMoreListener(this));
    }

    private void initItemClick() {
        adapter.setItemCallback(new CategoryItemClickListener(this));
    }

    @Override
    public void onStateEnter() {
    }

    @Override
    public void onStateExit() {
        loading = false;
        loadingFooter.setVisibility(View.GONE);

        int oldSize = items.size();
        items = AppUtils.queryItemsSorted(currentEntry.getItemId(), 0, 1);
        int newSize = items.size();
        List appendItems = new ArrayList();
        // Example: 20 old entries and 30 new ones append indices 20 to 29; a result that is no
        // longer than before appends nothing.
        for (int i=oldSize; i<newSize; i++) {
            appendItems.add(items.get(i));
        }
        if (appendItems.size() != 0) {
            adapter.appendItems(appendItems);
        }
    }
}
