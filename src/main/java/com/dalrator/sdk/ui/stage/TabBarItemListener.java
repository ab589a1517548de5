/*
 * When a dialog is created, calls bumpTabGeneration and then showDialog, both static on
 * SpotliveTabBarRootActivity, so no activity instance is held.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.view.LoadingDialog;

class TabBarItemListener implements SpotliveTabBarRootActivity.DialogCallback {
    TabBarItemListener() {
    }

    @Override
    public void onDialogCreated(LoadingDialog dialog) {
        SpotliveTabBarRootActivity.bumpTabGeneration();
        SpotliveTabBarRootActivity.showDialog(dialog);
    }
}
