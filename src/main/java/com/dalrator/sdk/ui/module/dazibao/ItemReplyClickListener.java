/*
 * On an allowed click, calls the module's loadData with the id and parent id of the item at the
 * captured position, a fixed code string, an empty string and null.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

    class ItemReplyClickListener implements View.OnClickListener {
        final DazibaoModule.DazibaoAdapter outer;

        private final int position;

        ItemReplyClickListener(DazibaoModule.DazibaoAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick()) {
                // The item is fetched from items twice, once for each id.
                outer.module.loadData(outer.module.items.get(position).getItemId(),
                        outer.module.items.get(position).getParentId(), "100000023", "",
                        null);
            }
        }
    }
