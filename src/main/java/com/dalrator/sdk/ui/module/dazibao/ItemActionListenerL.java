/*
 * On an allowed click, passes the module item at the captured position to the module's deleteItem.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

    class ItemActionListenerL implements View.OnClickListener {
        final DazibaoModule.DazibaoAdapter outer;

        private final int position;

        ItemActionListenerL(DazibaoModule.DazibaoAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The stored position is used as is, not looked up again, so it refers to the list as
            // it stands at click time.
            if (ClickGuard.canClick()) {
                outer.module.deleteItem(outer.module.items.get(position));
            }
        }
    }
