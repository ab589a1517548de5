/*
 * Runs once the user confirms a removal. It deletes the address at the position captured when the
 * dialog opened, hands the list back to addressAdapter and redraws it.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.system.DialogHelper;

class RemoveConfirmCallback implements DialogHelper.ConfirmCallback {
    final ItemRemoveListener outer;
    private final int position;

    RemoveConfirmCallback(ItemRemoveListener listener, int p) {
        outer = listener;
        position = p;
    }

    @Override
    public void onConfirm() {
        outer.session.addresses.remove(position);
        outer.session.addressAdapter.setAddresses(outer.session.addresses);
        outer.session.addressAdapter.notifyDataSetChanged();
    }
}
