/*
 * Shows stored push records as a list whose rows carry an icon, the app name, the pushed text and
 * the push time, plus a centered message when there are none. bindEntry attaches the views, reads
 * the records through PushHistoryQuery and builds the adapter. onResumeRefresh then shows the
 * message only for a non-null, empty list. Rows are built in code once and reused through a
 * ModuleViews holder kept as each row's tag.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.PushHistoryQuery;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.PushHistory;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.Date;
import java.util.List;

public class PushHistoryModule extends SpotliveModule {
    /**
     * The same list object the adapter reads; it stays null until bindEntry runs.
     */
    List pushList;
    TextView emptyView;

    class PushHistoryAdapter extends BaseAdapter {
        Context context;
        /**
         * Pixel edge of the square icon, from AppUtils.scaleByScreen(200, 0, 0); the text rows
         * take fractions of it.
         */
        int imageSize;
        /**
         * Overwritten each time a new row is built, so these fields point only at the most
         * recently created row; getView returns its own reference.
         */
        LinearLayout itemLayout;
        List pushes;
        LinearLayout textLayout;

        public PushHistoryAdapter(List list, Context context) {
            this.pushes = list;
            this.context = context;
            this.imageSize = (int) AppUtils.scaleByScreen(200.0f, 0.0f, 0.0f);
        }

        @Override
        public int getCount() {
            return this.pushes.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ModuleViews moduleViews;
            // A null view means there is no row to recycle, so a full row is built. Otherwise the
            // holder from the tag gives the text and image views without a lookup.
            if (view == null) {
                this.itemLayout = new LinearLayout(this.context);
                // Orientation 0 is HORIZONTAL, putting the icon left of the text column. The
                // column uses 1, VERTICAL, and -1, MATCH_PARENT.
                this.itemLayout.setOrientation(0);
                this.textLayout = new LinearLayout(this.context);
                this.textLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                this.textLayout.setOrientation(1);
                moduleViews = new ModuleViews();
                moduleViews.logoImage = new SpotliveImageView(this
                        .context);
                this.itemLayout.addView(moduleViews.logoImage, new
                        FrameLayout.LayoutParams(this.imageSize, this.imageSize));
                moduleViews.titleText = new TextView(this.context);
                moduleViews.priceText = new TextView(this.context);
                moduleViews.titleText.setTextSize
                        (AppSettings.defaultTextSize - 1);
                moduleViews.titleText.setPadding(3, 3, 0, 3);
                moduleViews.priceText.setTextSize
                        (AppSettings.defaultTextSize - 4);
                moduleViews.priceText.setPadding(3, 3, 0, 3);
                moduleViews.hintText = new TextView(this.context);
                moduleViews.hintText.setTextSize(AppSettings
                        .defaultTextSize - 6);
                moduleViews.hintText.setPadding(3, 3, 0, 3);
                // The three text rows split the icon height 2:2:1. With imageSize 200 they get
                // 200*2/5 = 80, 80 and 200/5 = 40 pixels, matching the 200-pixel icon beside them.
                this.textLayout.addView(moduleViews.titleText, new
                        FrameLayout.LayoutParams(-1, (this.imageSize * 2) / 5));
                this.textLayout.addView(moduleViews.priceText, new
                        FrameLayout.LayoutParams(-1, (this.imageSize * 2) / 5));
                this.textLayout.addView(moduleViews.hintText, new
                        FrameLayout.LayoutParams(-1, this.imageSize / 5));
                // Gravity 80 is Gravity.BOTTOM, so each text sits at the bottom of its row.
                moduleViews.titleText.setGravity(80);
                moduleViews.priceText.setGravity(80);
                moduleViews.hintText.setGravity(80);
                this.textLayout.setPadding(8, 0, 0, 0);
                this.itemLayout.addView(this.textLayout);
                this.itemLayout.setPadding(5, 5, 5, 5);
                this.itemLayout.setFocusable(false);
                this.itemLayout.setBackgroundResource(ResourceIndex
                        .lookupId("R.drawable.listview_bg_item"));
                view = this.itemLayout;
                view.setTag(moduleViews);
            } else {
                moduleViews = (ModuleViews) view.getTag();
            }

            // Texts, line limits and ellipsizing are set on every call, for new and recycled rows
            // alike, so a reused row shows only the current record.
            PushHistory pushHistory = (PushHistory) this.pushes.get(position);
            moduleViews.titleText.setLines(2);
            moduleViews.titleText.setEllipsize(TextUtils.TruncateAt.END);
            moduleViews.priceText.setLines(2);
            moduleViews.priceText.setEllipsize(TextUtils.TruncateAt.END);
            moduleViews.hintText.setLines(1);
            moduleViews.hintText.setEllipsize(TextUtils.TruncateAt.END);
            // getPushTime is read as milliseconds by Date and shown in the device locale's format.
            Date date = new Date(pushHistory.getPushTime().longValue());
            moduleViews.titleText.setText(pushHistory.getAppName());
            moduleViews.priceText.setText(pushHistory.getPushContent());
            moduleViews.hintText.setText(date.toLocaleString());
            // The icon is stored as a resource name, resolved to an id by ResourceIndex.lookupId.
            moduleViews.logoImage.setImageResource(ResourceIndex
                    .lookupId(pushHistory.getAppIcon()));

            return view;
        }
    }

    public PushHistoryModule(Context context) {
        super(context);
        this.listView = new RefreshListView(context);
        this.emptyView = new TextView(context);
        this.emptyView.setText(getResources().getString(ResourceIndex.lookupId("R.string.no_push")));
        int scaleByScreen = (int) AppUtils.scaleByScreen(16.0f, 15.0f, 20.0f);
        this.emptyView.setTextSize(scaleByScreen);
        // -7829368 is the ARGB value of Color.GRAY, and gravity 17 is Gravity.CENTER; the view
        // starts hidden.
        this.emptyView.setTextColor(-7829368);
        this.emptyView.setGravity(17);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void bindEntry(EngineEvent engineEvent) {
        // The message goes onto the module itself with fullParams, while the list goes into
        // listContainer.
        addView(this.emptyView, fullParams);
        setTitle3(this.context.getString(ResourceIndex.lookupId
                ("R.string.title_push_history")));
        this.listContainer.addView(this.listView, fullParams);
        this.pushList = PushHistoryQuery.query(true, 50);
        this.listAdapter = new PushHistoryAdapter(this.pushList, this.context);
        this.listView.setAdapterAndUpdateTime(this.listAdapter);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // emptyView joins viewList only after the base release has run.
        this.viewList.add(this.emptyView);
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        // A null list hides the message just like a non-empty one; only a list of size 0 shows it.
        if (this.pushList == null || this.pushList.size() != 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
    }

    public void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
    }
}
