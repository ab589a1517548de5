package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

/**
 * A tapped category is highlighted and the goods list jumps to its first row.
 */
class FastOrderMenuClickListener implements AdapterView.OnItemClickListener {
    final FastOrderModule module;

    FastOrderMenuClickListener(FastOrderModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        module.menuAdapter.setSelected(position);
        int row = module.sectionAdapter.indexOfCategory(((Item) module.categories.get(position)).getItemId().longValue());
        if (row != -1) {
            module.allList.setSelection(row);
        }
    }
}
