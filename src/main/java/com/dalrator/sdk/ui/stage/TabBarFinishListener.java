/*
 * Dialog close callback that finishes the tab bar activity as soon as the message dialog reports
 * it was closed.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.view.MessageDialog;

class TabBarFinishListener implements MessageDialog.CloseCallback {
    final SpotliveTabBarRootActivity activity;

    TabBarFinishListener(SpotliveTabBarRootActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClose() {
        this.activity.finish();
    }
}
