package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import java.util.ArrayList;
import java.util.List;

/**
 * "My cars": the selected car on top (tap: choose another model; search: its goods), then the
 * other saved cars, each with buttons to select or delete it.
 */
public class ChooserHost extends SpotliveModule {
    boolean ready;
    LocalCarInfo params;
    ListView itemListView;
    List items = new ArrayList();
    TextView selectedView;
    ChooserFragment carAdapter;

    public ChooserHost(Context context) {
        super(context);
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        super.bindEntry(entry);
        firstItem = AppUtils.findItem(entry.getItemId(), entry.getParentId());
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(20, 20, 20, 20);
        selectedView = new TextView(context);
        selectedView.setTextSize(AppSettings.listPageSize);
        selectedView.setOnClickListener(new OpenItemListener(this));
        Button searchButton = new Button(context);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new SearchClickListener(this));
        header.addView(selectedView, new LinearLayout.LayoutParams(0, -2, 1));
        header.addView(searchButton);
        itemListView = new ListView(context);
        itemListView.addHeaderView(header);
        carAdapter = new ChooserFragment(context, this);
        itemListView.setAdapter(carAdapter);
        itemListView.setOnItemClickListener(new ListItemClickListener(this));
        listContainer.addView(itemListView, fullParams);
        refresh();
    }

    /** Reads the saved cars again and redraws. */
    @Override
    public void refresh() {
        List cars = LocalCarInfo.loadLocalCars(context);
        params = LocalCarInfo.findSelected(cars);
        ready = params != null;
        items = LocalCarInfo.filterUnselected(cars);
        selectedView.setText(ready ? params.mainName + "-" + params.childName : "选择车型");
        carAdapter.notifyDataSetChanged();
    }

    /** The rows of the saved cars that are not selected. */
    static class ChooserFragment extends BaseAdapter {
        Context context;
        ChooserHost host;

        ChooserFragment(Context context, ChooserHost host) {
            this.context = context;
            this.host = host;
        }

        @Override
        public int getCount() {
            return host.items.size();
        }

        @Override
        public Object getItem(int position) {
            return host.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocalCarInfo car = (LocalCarInfo) host.items.get(position);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(20, 10, 20, 10);
            TextView name = new TextView(context);
            name.setText(car.mainName + "-" + car.childName);
            Button select = new Button(context);
            select.setText("选择");
            select.setFocusable(false);
            select.setOnClickListener(new CarSelectClickListener(this, car));
            Button delete = new Button(context);
            delete.setText("删除");
            delete.setFocusable(false);
            delete.setOnClickListener(new CarDeleteClickListener(this, car));
            row.addView(name, new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(select);
            row.addView(delete);
            return row;
        }
    }
}
