/*
 * Share icon handler. When an entry is bound, it passes the entry's p() and r() values as strings
 * to EngineCore.shareItem with the module's context.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;

class FlyerShareClickListener implements View.OnClickListener {
    FlyerShareClickListener(FlyerModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (module.currentEntry != null)
            EngineCore.shareItem(module.context, module.currentEntry.p() + "",
                    module.currentEntry.r() + "");
    }

    final FlyerModule module;
}
