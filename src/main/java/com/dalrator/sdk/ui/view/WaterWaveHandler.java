/*
 * Handler that runs the WaterWave animation loop: each message 0 advances the wave and redraws the
 * view.
 */
package com.dalrator.sdk.ui.view;

import android.os.Handler;
import android.os.Message;

class WaterWaveHandler extends Handler {
    final WaterWave waterWave;

    WaterWaveHandler(WaterWave waterWave) {
        this.waterWave = waterWave;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.waterWave.advance();
                this.waterWave.invalidate();
                // The handler reposts itself after 50 ms only while ripples remain, so the loop
                // stops once the list is empty or null; other message codes are ignored.
                if (this.waterWave.ripples != null && this.waterWave.ripples.size() > 0) {
                    this.waterWave.handler.sendEmptyMessageDelayed(0, 50);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
