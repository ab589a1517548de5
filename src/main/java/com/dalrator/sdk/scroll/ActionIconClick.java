/*
 * Icon click for an action item: opens the item activity with null ids, 25 and an empty string.
 * The extra id is 1 when EngineCore.uniKey equals "YOUR_APP_KEY" and 0 otherwise.
 */
package com.dalrator.sdk.scroll;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class ActionIconClick implements View.OnClickListener {
    final ActionScrollItem actionScrollItem;

    ActionIconClick(ActionScrollItem actionScrollItem) {
        this.actionScrollItem = actionScrollItem;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openItemActivity(null,
                null,
                25,
                "",
                Long.valueOf(EngineCore.uniKey.equals("YOUR_APP_KEY") ? 1l : 0l),
                EngineCore.prefs, actionScrollItem.context);
    }
}
