package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * One phone row: the item's title, its phone number and a phone icon that dials it when released.
 */
public class PhoneCallModule extends SpotliveModule {
    ImageView phoneImageView;
    TextView phoneSubtitleView;

    public PhoneCallModule(Context context) {
        super(context);
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        super.bindEntry(entry);
        Item item = AppUtils.findItem(entry.getItemId(), entry.getParentId());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(20, 20, 20, 20);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setTextSize(AppSettings.listPageSize);
        phoneSubtitleView = new TextView(context);
        if (item != null) {
            titleView.setText(item.getTitle());
            phoneSubtitleView.setText(AppUtils.getPhone(item));
        }
        texts.addView(titleView);
        texts.addView(phoneSubtitleView);
        phoneImageView = new ImageView(context);
        phoneImageView.setImageResource(ResourceIndex.lookupId("R.drawable.yy_phone_icon"));
        phoneImageView.setOnTouchListener(new PhoneButtonTouchListener(this));
        row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(phoneImageView);
        listContainer.addView(row);
    }
}
