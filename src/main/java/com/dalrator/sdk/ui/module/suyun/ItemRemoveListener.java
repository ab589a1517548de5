/*
 * Long-pressing an address row in an OrderFormModule opens a confirm dialog, and
 * RemoveConfirmCallback removes that row once the user confirms.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.system.DialogHelper;

class ItemRemoveListener implements AdapterView.OnItemLongClickListener {
    final OrderFormModule session;

    ItemRemoveListener(OrderFormModule ofm) {
        session = ofm;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // When exactly two addresses remain, no dialog opens, yet the press is still consumed by
        // returning true.
        if (session.addresses.size() != 2) {
            DialogHelper.showConfirmDialog("", "", session.context, new RemoveConfirmCallback(this, position));
        }
        return true;
    }
}
