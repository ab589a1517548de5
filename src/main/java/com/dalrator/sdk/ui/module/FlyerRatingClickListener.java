/*
 * Rating icon handler. It sends a signed-out user to the login screen; otherwise it passes the
 * module's bound item to shareItem, which hands it to loadData.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class FlyerRatingClickListener implements View.OnClickListener {
    FlyerRatingClickListener(FlyerModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (!LoginAdapter.syncConnected()) {
            Intent intent = new Intent();
            LoginUiActivity.fromMainScreen = true;
            intent.setClass(module.context, LoginUiActivity.class);
            module.context.startActivity(intent);
        } else {
            module.shareItem(module.item);
        }
    }

    final FlyerModule module;
}
