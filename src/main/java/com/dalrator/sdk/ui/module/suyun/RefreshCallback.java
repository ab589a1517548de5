/*
 * Runs the owner's fillOrderInfo when the DelayedCallback created in initDetailViews is triggered.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.tools.DelayedCallback;

class RefreshCallback implements DelayedCallback.ActionCallback {
    final OrderDetailsModule2 owner;

    RefreshCallback(final OrderDetailsModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onTriggered() {
        owner.fillOrderInfo();
    }
}
