package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

/**
 * Opens the comments of the tapped post (CommentModule, type 100000019).
 */
class CommentIconClickListener implements View.OnClickListener {
    final DazibaoModule.DazibaoAdapter outer;
    private final int position;

    CommentIconClickListener(DazibaoModule.DazibaoAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            Item item = outer.module.items.get(position);
            outer.module.loadData(item.getItemId(), item.getParentId(), "100000019", "", null);
        }
    }
}
