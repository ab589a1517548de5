/*
 * Reads the asset named by TermsOfUseModule.termsFileName into memory and passes it as HTML text
 * to the module's web view through AppUtils.loadHtmlData.
 */
package com.dalrator.sdk.ui.module;

import com.dalrator.sdk.engine.AppUtils;

import java.io.IOException;
import java.io.InputStream;

class TermsLoadRunnable implements Runnable {
    final TermsOfUseModule module;

    TermsLoadRunnable(TermsOfUseModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        try {
            InputStream stream = this.module.context.getAssets().open(TermsOfUseModule.termsFileName);
            int length = stream.available();
            // The buffer is sized by available(), and the bytes become text in the platform
            // default charset; an IOException only prints its trace.
            byte[] buffer = new byte[length];
            stream.read(buffer);
            stream.close();
            AppUtils.loadHtmlData(this.module.webView, new String(buffer));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
