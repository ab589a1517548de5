/*
 * Handles the negative button of the delete confirmation dialog by only dismissing it, so the
 * favorites list stays unchanged.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {

    final ItemListModule3 module;

    DeleteCancelListener(ItemListModule3 module) {
        this.module = module;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
