package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AppJsonParser;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.weather.WeatherForecast;

import java.util.List;

/**
 * Weather page (type 8): one panel per city with its forecast days. The forecasts are the JSON list
 * the page item carries in its description, read by AppJsonParser.parseWeatherForecastList.
 */
public class SpotliveWeatherModule2 extends SpotliveModule {
    Handler handler = new WeatherAlphaHandler(this);
    LinearLayout cityLayout;

    public SpotliveWeatherModule2(Context context) {
        super(context);
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        super.bindEntry(entry);
        cityLayout = new LinearLayout(context);
        cityLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(cityLayout);
        listContainer.addView(scrollView, fullParams);
        showForecasts();
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        if (cityLayout != null) {
            showForecasts();
        }
    }

    private void showForecasts() {
        cityLayout.removeAllViews();
        Item item = AppUtils.findItem(currentEntry.getItemId(), currentEntry.getParentId());
        if (item == null || item.getDescription() == null) {
            return;
        }
        for (Object city : AppJsonParser.parseWeatherForecastList(item.getDescription())) {
            List days = (List) city;
            StringBuilder text = new StringBuilder(((WeatherForecast) days.get(0)).getCity());
            for (Object day : days) {
                WeatherForecast f = (WeatherForecast) day;
                text.append("\n").append(f.getDay()).append(" ").append(f.getDate()).append("  ")
                        .append(f.getText()).append("  ").append(f.getLow()).append(" ~ ").append(f.getHigh());
            }
            TextView panel = new TextView(context);
            panel.setText(text);
            panel.setTextSize(AppSettings.listPageSize);
            panel.setTextColor(Color.WHITE);
            panel.setBackgroundColor(Color.BLACK);
            panel.setPadding(20, 20, 20, 20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(10, 10, 10, 0);
            cityLayout.addView(panel, params);
            ViewHolder holder = new ViewHolder();
            holder.rootView = panel;
            // the handler turns the panel background to 20% black
            handler.obtainMessage(2, holder).sendToTarget();
        }
    }

    static class ViewHolder {
        View rootView;
    }
}
