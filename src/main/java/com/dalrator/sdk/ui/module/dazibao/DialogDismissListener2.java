/*
 * Dialog button handler that dismisses the dialog when ClickGuard.canClick() returns true and
 * otherwise leaves it open.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    /**
     * The module reference is stored at construction but is not read in onClick.
     */
    final DazibaoModule outer;

    DialogDismissListener2(DazibaoModule outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.canClick()) {
            dialog.dismiss();
        }
    }
}
