/*
 * Icon click for an IdScrollItem: opens the item activity with the item's first, second and extra
 * ids, 100000018 and an empty string. The fields are read at click time.
 */
package com.dalrator.sdk.scroll;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class IdScrollItemIconClick implements View.OnClickListener {
    final IdScrollItem idScrollItem;

    IdScrollItemIconClick(IdScrollItem idScrollItem) {
        this.idScrollItem = idScrollItem;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openItemActivity(idScrollItem.firstId,
                idScrollItem.secondId,
                100000018,
                "",
                idScrollItem.extraId,
                EngineCore.prefs,
                idScrollItem.context);
    }
}
