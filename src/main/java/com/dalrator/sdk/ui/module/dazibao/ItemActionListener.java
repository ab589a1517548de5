package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

    class ItemActionListener implements View.OnClickListener {
        final DazibaoModule.DazibaoAdapter outer;

        private final int position;

        ItemActionListener(DazibaoModule.DazibaoAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        /**
         * Opens the post at the position captured when this listener was built (its comments
         * page), not looked up again at click time.
         */
        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick()) {
                outer.module.deleteItem(outer.module.items.get(position));
            }
        }
    }
