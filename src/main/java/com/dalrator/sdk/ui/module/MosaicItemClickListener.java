/*
 * Opens the grid cell that was tapped in MosaicModule. The position is used as the index into the
 * current entry's items with no offset, and the item is stored in module.firstItem before loadData
 * receives its fields.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class MosaicItemClickListener implements AdapterView.OnItemClickListener {
    final MosaicModule module;

    MosaicItemClickListener(MosaicModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (ClickGuard.isClickAllowed()) {
            module.firstItem = EngineCore.modelHandler.getItem(module.currentEntry, position);
            module.loadData(module.firstItem.getItemId(), module.firstItem.getParentId(), module.firstItem.getType(), module.firstItem.getOption1(), module.firstItem.getSpotLayout());
        }
    }
}
