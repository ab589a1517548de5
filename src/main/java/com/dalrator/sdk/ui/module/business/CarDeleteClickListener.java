/*
 * Deletes the car a row stands for: once ClickGuard allows the click, it removes model through
 * LocalCarInfo.removeCar and has the fragment's host refresh so the list shows the change.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CarDeleteClickListener implements View.OnClickListener {
    final ChooserHost.ChooserFragment owner;
    private final LocalCarInfo model;

    CarDeleteClickListener(ChooserHost.ChooserFragment fragment, LocalCarInfo car) {
        owner = fragment;
        model = car;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isAllowed()) {
            return;
        }
        LocalCarInfo.removeCar(model, owner.context);
        owner.host.refresh();
    }
}
