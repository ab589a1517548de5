/*
 * Opens the camera screen to capture the money photo, first setting the owner's imageTarget to 1.
 * When onNotice later delivers a path, the owner stores it in moneyImagePath and shows it on
 * moneyImageView.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.camera.DalratorCamera;

class MoneyImageClickListener implements View.OnClickListener {
    final OrderDetailsModule2 owner;

    MoneyImageClickListener(final OrderDetailsModule2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            // Set before the camera starts, because onNotice reads imageTarget only when the
            // result comes back.
            owner.imageTarget = 1;
            Intent openWeb = new Intent();
            openWeb.setClass(owner.context, DalratorCamera.class);

            // The owner's context must be a FragmentActivity, or this cast throws
            // ClassCastException.
            FragmentActivity activity = (FragmentActivity) owner.context;
            activity
                    .startActivityForResult(openWeb,
                            DazibaoModule.REQUEST_CODE_2);
        }
    }
}
