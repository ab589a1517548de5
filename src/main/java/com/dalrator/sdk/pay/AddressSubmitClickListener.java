/*
 * Forwards a click on the title bar confirm button to EditAddressModule.submit, but only when
 * ClickGuard.isAllowed() lets the click through.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class AddressSubmitClickListener implements View.OnClickListener {
    final EditAddressModule module;

    AddressSubmitClickListener(EditAddressModule editaddressmodule) {
        module = editaddressmodule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isAllowed())
            module.submit();
    }
}
