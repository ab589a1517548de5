package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.misc.ItemAdapter;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.RefreshListView;

/**
 * News list: the entry's children as rows; a tap opens the child by its own type.
 */
public class SpotliveNewsListModule extends SpotliveModule {
    ItemAdapter newsAdapter;

    public SpotliveNewsListModule(Context context) {
        super(context);
        listView = new RefreshListView(context);
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        super.bindEntry(entry);
        listContainer.addView(listView, fullParams);
        newsAdapter = new ItemAdapter(context, currentItemInfo);
        listView.setOnItemClickListener(new NewsListItemClickListener(this));
        loadNews();
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        if (newsAdapter != null) {
            loadNews();
        }
    }

    private void loadNews() {
        newsAdapter.setItems(AppUtils.queryItemsSorted(currentEntry.getItemId(), 0, 1));
        listView.setAdapterAndUpdateTime(newsAdapter);
    }
}
