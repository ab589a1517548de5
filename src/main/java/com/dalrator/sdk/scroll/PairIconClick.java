/*
 * Icon click for a pair item: passes the two ids captured at bind time to EngineCore.shareItem as
 * strings. A null id becomes the text "null".
 */
package com.dalrator.sdk.scroll;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;

class PairIconClick implements View.OnClickListener {
    final PairScrollItem pairScrollItem;
    private final Long left;
    private final Long right;

    PairIconClick(PairScrollItem pairScrollItem, Long left, Long right) {
        this.pairScrollItem = pairScrollItem;
        this.left = left;
        this.right = right;
    }

    @Override
    public void onClick(View v) {
        EngineCore
                .shareItem(pairScrollItem.context, left + "", right + "");
    }
}
