/*
 * Sets background transparency on weather views sent in messages. What 1 carries a View and sets
 * its alpha to 204 (80 percent of 255) when arg1 is 0, otherwise to 153 (60 percent). What 2
 * carries a ViewHolder and sets its root view to 51 (20 percent). Other values only reach super.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WeatherAlphaHandler extends Handler {
    final SpotliveWeatherModule2 weatherModule;

    WeatherAlphaHandler(SpotliveWeatherModule2 weatherModule) {
        this.weatherModule = weatherModule;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.arg1 == 0) {
                    ((View) msg.obj).getBackground().setAlpha(204);
                    break;
                } else {
                    ((View) msg.obj).getBackground().setAlpha(153);
                    break;
                }
            case 2:
                ((SpotliveWeatherModule2.ViewHolder) msg.obj).rootView.getBackground().setAlpha(51);
                break;
        }
        super.handleMessage(msg);
    }
}
