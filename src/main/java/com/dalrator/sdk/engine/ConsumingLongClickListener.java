package com.dalrator.sdk.engine;

import android.view.View;

/**
 * Takes long clicks so that the WebView shows no selection or context menu.
 */
class ConsumingLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
