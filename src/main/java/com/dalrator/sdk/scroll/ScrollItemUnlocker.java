/*
 * Runnable posted by ScrollItem.bind. It clears the item's package-private click lock once the 800
 * ms delay has passed.
 */
package com.dalrator.sdk.scroll;

/**
 * 延时解除点击锁定
 */
class ScrollItemUnlocker implements Runnable {
    final ScrollItem item;

    ScrollItemUnlocker(ScrollItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.clickLocked = false;
    }
}
