/*
 * Scrolls the details module's ScrollView to the bottom when run, reaching it through the
 * listener's owner.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final ProcessItemClickListener owner;

    ScrollToBottomRunnable(final ProcessItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
