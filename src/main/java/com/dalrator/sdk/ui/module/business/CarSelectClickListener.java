/*
 * Makes a row's car the chosen one: once ClickGuard allows the click, LocalCarInfo.markSelected
 * records model as selected and the fragment's host refreshes to show the new choice.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CarSelectClickListener implements View.OnClickListener {
    final ChooserHost.ChooserFragment owner;
    private final LocalCarInfo model;

    CarSelectClickListener(ChooserHost.ChooserFragment fragment, LocalCarInfo car) {
        owner = fragment;
        model = car;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.isAllowed()) {
            return;
        }
        LocalCarInfo.markSelected(model, owner.context);
        owner.host.refresh();
    }
}
