package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact list (type 3): one row per child item with its title and phone. Tapping a row or its
 * phone icon dials. contacts holds the phones in row order; the slide header is list row 0.
 */
public class SpotliveContactModule extends SpotliveModule {
    List contacts = new ArrayList();
    List<Item> items = new ArrayList<Item>();
    Bitmap pressedBitmap;
    Bitmap normalBitmap;
    ListView contactList;
    ContactAdapter adapter;

    public SpotliveContactModule(Context context) {
        super(context);
        slideView = new SlideViewModule(context);
        contactList = new ListView(context);
        normalBitmap = BitmapFactory.decodeResource(getResources(), ResourceIndex.lookupId("R.drawable.contacts_phone_img"));
        pressedBitmap = BitmapFactory.decodeResource(getResources(), ResourceIndex.lookupId("R.drawable.phone_icon"));
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        super.bindEntry(entry);
        contactList.addHeaderView(slideView);
        adapter = new ContactAdapter();
        contactList.setAdapter(adapter);
        contactList.setOnItemClickListener(new ContactItemClickListener2(this));
        listContainer.addView(contactList, fullParams);
        loadContacts();
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        if (adapter != null) {
            loadContacts();
        }
    }

    private void loadContacts() {
        items = AppUtils.queryItemsSorted(currentEntry.getItemId(), 0, 1);
        contacts.clear();
        for (Item item : items) {
            contacts.add(AppUtils.getPhone(item));
        }
        adapter.notifyDataSetChanged();
    }

    static class ContactViewHolder {
        SpotliveContactModule contactModule;
        TextView titleView;
        ImageView phoneView;
    }

    class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;
            if (convertView == null) {
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(20, 15, 20, 15);
                holder = new ContactViewHolder();
                holder.contactModule = SpotliveContactModule.this;
                holder.titleView = new TextView(context);
                holder.titleView.setTextSize(AppSettings.listPageSize);
                holder.phoneView = new ImageView(context);
                row.addView(holder.titleView, new LinearLayout.LayoutParams(0, -2, 1));
                row.addView(holder.phoneView, new LinearLayout.LayoutParams(-2, -2));
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position).getTitle() + "\n" + contacts.get(position));
            holder.phoneView.setImageBitmap(normalBitmap);
            holder.phoneView.setOnTouchListener(new ContactTouchListener2(holder, position));
            return convertView;
        }
    }
}
