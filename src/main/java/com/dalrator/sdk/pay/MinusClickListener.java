/*
 * Lowers a ControlNumberButton's count by one and refreshes the display; it first re-reads the
 * count from the text, so a value the user typed is taken into account.
 */
package com.dalrator.sdk.pay;

import android.view.View;

class MinusClickListener implements View.OnClickListener {
    final ControlNumberButton button;

    MinusClickListener(ControlNumberButton cnb) {
        button = cnb;
    }

    @Override
    public void onClick(View view) {
        button.readCountFromText();
        // The check is equality with minCount, so a click at minCount leaves the count unchanged
        // and skips the refresh.
        if (button.count != button.minCount) {
            button.count = -1 + button.count;
            button.refreshCount();
        }
    }
}
