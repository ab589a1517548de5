/*
 * Click handler for the QR code button of UserInfoModule3. When ClickGuard allows the click, it
 * builds an explicit Intent for QrCodeScannerActivity and starts it from the module's context.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class ScannerClickListener2 implements View.OnClickListener {
    
    final UserInfoModule3 module;
    
    ScannerClickListener2(final UserInfoModule3 module) {
        this.module = module;
    }
    
    @Override
    public void onClick(View v) {
    	if (ClickGuard.isClickAllowed()) {
    		Intent intent = new Intent();
    		intent.setClass(module.context, 
    				QrCodeScannerActivity.class);
    		module.context.startActivity(intent);
    	}
    }
}
