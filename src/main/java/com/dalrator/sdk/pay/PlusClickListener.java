/*
 * Raises a ControlNumberButton's count by one after re-reading it from the text, then refreshes
 * it; no upper limit is checked here.
 */
package com.dalrator.sdk.pay;

import android.view.View;

class PlusClickListener implements View.OnClickListener {
    final ControlNumberButton button;

    PlusClickListener(ControlNumberButton cnb) {
        button = cnb;
    }

    @Override
    public void onClick(View view) {
        button.readCountFromText();
        button.count = 1 + button.count;
        button.refreshCount();
    }
}
