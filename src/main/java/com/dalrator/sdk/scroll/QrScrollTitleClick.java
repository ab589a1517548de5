/*
 * Title click for a QR item, same as the icon: builds an explicit intent for QrCodeScannerActivity
 * and starts it from the item's context.
 */
package com.dalrator.sdk.scroll;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class QrScrollTitleClick implements View.OnClickListener {
    final QrScrollItem qrScrollItem;

    QrScrollTitleClick(QrScrollItem qrScrollItem) {
        this.qrScrollItem = qrScrollItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(qrScrollItem.context, QrCodeScannerActivity.class);
        qrScrollItem.context.startActivity(intent);
    }
}
