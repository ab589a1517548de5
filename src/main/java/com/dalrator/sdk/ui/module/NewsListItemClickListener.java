/*
 * Opens a tapped row of the news list module. The item is read from modelHandler for the current
 * entry at position minus one, so tapped position 3 reads item 2. It is stored as firstItem,
 * logged with its type and id, and then passed to loadData.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;

class NewsListItemClickListener implements AdapterView.OnItemClickListener {
    final SpotliveNewsListModule newsModule;

    NewsListItemClickListener(SpotliveNewsListModule newsModule) {
        this.newsModule = newsModule;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps rejected by ClickGuard do nothing.
        if (ClickGuard.isClickAllowed()) {
            newsModule.firstItem = EngineCore.modelHandler.getItem(newsModule.currentEntry, position - 1);
            DebugLog.log("SpotliveNewsListModule", "type:" + newsModule.firstItem.getType() + "  itemId:" + newsModule.firstItem.getItemId() + "  position:" + (position - 1));
            newsModule.loadData(newsModule.firstItem.getItemId(), newsModule.firstItem.getParentId(), newsModule.firstItem.getType(), newsModule.firstItem.getOption1(), newsModule.firstItem.getSpotLayout());
        }
    }
}
