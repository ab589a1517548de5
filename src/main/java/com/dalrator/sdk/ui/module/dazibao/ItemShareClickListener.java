/*
 * Shares the item at the captured position through EngineCore.shareItem, passing its id and parent
 * id as strings along with the adapter's context.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

    class ItemShareClickListener implements View.OnClickListener {
        final DazibaoModule.DazibaoAdapter outer;

        private final int position;

        ItemShareClickListener(DazibaoModule.DazibaoAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick()) {
                // A null entry at that position means nothing is shared.
                if (outer.module.items.get(position) != null) {
                    // Appending "" turns each boxed id into text, so a null id is sent as the text
                    // "null".
                    EngineCore
                            .shareItem(outer.context, outer.module.items
                                            .get(position).getItemId() + "",
                                    outer.module.items.get(position)
                                            .getParentId() + "");
                }
            }
        }
    }
