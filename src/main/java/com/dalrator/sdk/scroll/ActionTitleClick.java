/*
 * Title click for an action item: opens the item activity with null ids, 25, an empty string and
 * an extra id of 0, whatever EngineCore.uniKey holds.
 */
package com.dalrator.sdk.scroll;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class ActionTitleClick implements View.OnClickListener {
    final ActionScrollItem actionScrollItem;

    ActionTitleClick(ActionScrollItem actionScrollItem) {
        this.actionScrollItem = actionScrollItem;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openItemActivity(null,
                null,
                25,
                "",
                Long.valueOf(0),
                EngineCore.prefs, actionScrollItem.context);
    }
}
