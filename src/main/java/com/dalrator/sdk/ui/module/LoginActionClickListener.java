/*
 * Opens the current item when LoginAdapter.syncConnected returns true, with type "100000019", an
 * empty option and the item's spot layout. Otherwise it starts LoginUiActivity.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class LoginActionClickListener implements View.OnClickListener {
    final ItemDetailModule detailModule;

    LoginActionClickListener(ItemDetailModule itemDetailModule) {
        this.detailModule = itemDetailModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            if (LoginAdapter.syncConnected()) {
                detailModule.loadCurrentItem();
                detailModule.openItem
                        (detailModule.currentItem.getItemId(),
                                detailModule.currentItem.getParentId(), "100000019", "",
                                detailModule.currentItem.getSpotLayout());
                return;
            }
            Intent intent = new Intent();
            // fromMainScreen is a static flag on LoginUiActivity, set before the activity is
            // started.
            LoginUiActivity.fromMainScreen = true;
            intent.setClass(detailModule.context, LoginUiActivity.class);
            detailModule.context.startActivity(intent);
        }
    }
}
