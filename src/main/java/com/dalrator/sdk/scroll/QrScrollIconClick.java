/*
 * Icon click for a QR item: starts QrCodeScannerActivity with an explicit intent from the item's
 * context, carrying no extras.
 */
package com.dalrator.sdk.scroll;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class QrScrollIconClick implements View.OnClickListener {
    final QrScrollItem qrScrollItem;

    QrScrollIconClick(QrScrollItem qrScrollItem) {
        this.qrScrollItem = qrScrollItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(qrScrollItem.context, QrCodeScannerActivity.class);
        qrScrollItem.context.startActivity(intent);
    }
}
