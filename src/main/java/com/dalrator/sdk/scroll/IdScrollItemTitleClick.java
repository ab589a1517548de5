/*
 * Title click for an IdScrollItem, making the same item-activity call as the icon click with the
 * item's three ids and 100000018.
 */
package com.dalrator.sdk.scroll;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class IdScrollItemTitleClick implements View.OnClickListener {
    final IdScrollItem idScrollItem;

    IdScrollItemTitleClick(IdScrollItem idScrollItem) {
        this.idScrollItem = idScrollItem;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openItemActivity(idScrollItem.firstId,
                idScrollItem.secondId,
                100000018,
                "",
                idScrollItem.extraId,
                EngineCore.prefs, idScrollItem.context);
    }
}
