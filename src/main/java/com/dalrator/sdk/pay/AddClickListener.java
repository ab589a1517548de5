/*
 * Handles taps on the address list's add button: when ClickGuard.canClick() allows the tap, it
 * asks AddressListModule to start action type 1.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class AddClickListener implements View.OnClickListener {

    final AddressListModule module;

    AddClickListener(AddressListModule addressListModule) {
        this.module = addressListModule;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            this.module.startAddressAction(1);
        }
    }
}
