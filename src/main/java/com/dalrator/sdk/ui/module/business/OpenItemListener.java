/*
 * Opens the host's firstItem as its own screen once ClickGuard allows the click, passing its id,
 * parent, type, option and layout along with EngineCore.prefs.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class OpenItemListener implements View.OnClickListener {
    final ChooserHost owner;

    OpenItemListener(ChooserHost chooserHost) {
        owner = chooserHost;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isAllowed()) {
            return;
        }
        // getType() goes through Integer.parseInt, so a type that is not a number throws
        // NumberFormatException.
        AppUtils.openItemActivity(owner.firstItem.getItemId(), owner.firstItem.getParentId(),
                Integer.parseInt(owner.firstItem.getType()),
                owner.firstItem.getOption1(), owner.firstItem.getSpotLayout(),
                EngineCore.prefs, owner.context);
    }
}
