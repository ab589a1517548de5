package com.dalrator.sdk.engine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the url in the browser and closes the dialog.
 */
class OpenUrlClickListener implements DialogInterface.OnClickListener {

    private final String url;
    private final Context context;

    OpenUrlClickListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
