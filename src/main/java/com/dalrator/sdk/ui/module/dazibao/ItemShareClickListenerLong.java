package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

    class ItemShareClickListenerLong implements View.OnClickListener {
        final DazibaoModule.DazibaoAdapter outer;

        private final int position;

        ItemShareClickListenerLong(DazibaoModule.DazibaoAdapter outer, int position) {
            this.outer = outer;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick()) {
                // This version appends the parent id to a string without unboxing it, so a
                // null parent id is passed as the text "null".
                EngineCore.shareItem(outer.context,
                        outer.module.items.get(position).getItemId() + "",
                        outer.module.items.get(position).getParentId() + "");
            }
        }
    }
