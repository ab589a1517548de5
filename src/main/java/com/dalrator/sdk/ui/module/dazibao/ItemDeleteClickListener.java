/*
 * On an allowed click, reads the id of the item at the captured position and hands it, with that
 * position, to the module's delete dialog instead of deleting directly.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

    class ItemDeleteClickListener implements View.OnClickListener {
        final DazibaoModule.DazibaoAdapter outer;

        private final int position;

        ItemDeleteClickListener(DazibaoModule.DazibaoAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick()) {
                // getItemId yields a boxed Long, which is passed on unchanged.
                Long itemId = outer.module.items.get(position).getItemId();
                outer.module.showDeleteDialog(itemId, position);
            }
        }
    }
