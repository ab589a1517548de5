/*
 * Title click for a pair item, identical to PairIconClick: turns the captured ids into strings and
 * passes them to EngineCore.shareItem.
 */
package com.dalrator.sdk.scroll;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;

class PairTitleClick implements View.OnClickListener {
    final PairScrollItem pairScrollItem;
    private final Long left;
    private final Long right;

    PairTitleClick(PairScrollItem pairScrollItem, Long left, Long right) {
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
