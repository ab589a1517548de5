/*
 * Opens the item behind a tapped row of the streamline list, taking it from module.items rather
 * than from the adapter.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class StreamlineItemClickListener implements AdapterView.OnItemClickListener {
    final StreamlineModule module;

    StreamlineItemClickListener(StreamlineModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (ClickGuard.isClickAllowed()) {
            // Header rows come first, so their count is subtracted. With one header, position 0
            // gives -1 and the tap is ignored, while position 3 opens items[2].
            int index = position - module.listView.getHeaderViewsCount();
            if (index < 0) {
                return;
            }
            module.firstItem = (Item) module.items.get(index);
            module.loadData(module.firstItem.getItemId(), module.firstItem.getParentId(), module.firstItem.getType(), module.firstItem.getOption1(), module.firstItem.getSpotLayout());
        }
    }
}
