package com.dalrator.sdk.engine;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
