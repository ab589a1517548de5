/*
 * Lists the items the user has browsed in a RefreshListView, and lets them be deleted one at a
 * time or all together. bindEntry titles the screen, adds the list, loads the items from
 * AppUtils.getBrowsableItems and turns the inherited qrCodeButton into a delete button. The module
 * and its BrowseHistoryAdapter share one list, browseItems, which the click, long-click and clear
 * listeners read by position. An empty list shows emptyText2 and hides the delete button.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.customdialog.CustomAlertDialog;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;

import java.util.List;

public class BrowseHistoryModule extends SpotliveModule {
    /**
     * Message shown in place of the list when there is no history.
     */
    String emptyText2 = "\u6682\u65e0\u6d4f\u89c8\u8bb0\u5f55...";
    BrowseHistoryAdapter adapter;
    /**
     * Shared with the adapter once loadBrowseHistory runs; the listeners index it by list position
     * less the header.
     */
    List browseItems;

    public BrowseHistoryModule(Context context) {
        super(context);
        this.listView = new RefreshListView(context);
    }

    public void bindEntry(EngineEvent engineEvent) {
        this.setTitle3("\u6d4f\u89c8\u5386\u53f2");
        this.listContainer.addView((View)this.listView, this.fullParams);
        this.loadBrowseHistory();
        this.initDeleteButton();
    }

    /**
     * Reuses the inherited qrCodeButton as the delete button. It swaps the icon, enables the
     * button and routes clicks to BrowseHistoryClearListener.
     */
    private void initDeleteButton() {
        this.qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.delete_icon"));
        this.qrCodeButton.setEnabled(true);
        this.qrCodeButton.setClickable(true);
        this.qrCodeButton.setOnClickListener(new BrowseHistoryClearListener(this));
    }

    /**
     * Clears every browse mark. Each item's browse value is set to 0 and saved through itemDao;
     * then the in-memory list is emptied, the adapter is refreshed and the screen switches to its
     * empty state. A null or empty list does nothing.
     */
    final void clearAll() {
        if (this.browseItems == null) {
            return;
        }
        if (this.browseItems.size() == 0) {
            return;
        }
        for (Item item : (List<Item>)this.browseItems) {
            item.setBrowse(0L);
            EngineCore.itemDao.update(item);
        }
        this.browseItems.clear();
        // setItems gets the same list object it already holds, so its clear-before-replace leaves
        // the adapter on this now-empty list.
        this.adapter.setItems(this.browseItems);
        this.adapter.notifyDataSetChanged();
        if (this.browseItems.size() == 0) {
            this.setEmptyText(this.emptyText2);
            this.qrCodeButton.setVisibility(View.GONE);
            this.updateEmptyState();
        }
    }

    /**
     * Queries the history once and wires a fresh adapter plus both item listeners. The delete
     * button shows only when at least one item was found.
     */
    private void loadBrowseHistory() {
        this.browseItems = AppUtils.getBrowsableItems();
        if (this.browseItems.size() == 0) {
            this.setEmptyText(this.emptyText2);
            this.qrCodeButton.setVisibility(View.GONE);
            this.updateEmptyState();
        } else {
            this.qrCodeButton.setVisibility(View.VISIBLE);
        }
        this.adapter = new BrowseHistoryAdapter(this.context);
        this.adapter.setItems(this.browseItems);
        this.listView.setAdapterAndUpdateTime(this.adapter);
        this.listView.setOnItemClickListener(new BrowseHistoryItemClickListener(this));
        this.listView.setOnItemLongClickListener(new BrowseHistoryItemLongClickListener(this));
    }

    /**
     * Builds the confirm dialog. bl true means clear everything; false means delete the entry at
     * index n of browseItems. Both values go to BrowseRemoveListener on the positive button, and
     * the negative button only dismisses. The dialog uses the current activity from ActivityStack,
     * because a dialog needs an activity window.
     */
    void confirmDelete(int n, boolean bl) {
        String string = bl ? "\u6e05\u7a7a\u6240\u6709?" : "\u5220\u9664\u6d4f\u89c8\u8bb0\u5f55?";
        CustomAlertDialog dialog = new AlertDialogBuilder((Context)ActivityStack.getCurrentActivityRef().get()).setMessage(string).setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new BrowseRemoveListener(this, bl, n)).setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new DismissListener(this)).create();
        dialog.show();
    }

    /**
     * Row adapter over the shared browse list, with a title and an optional subtitle in rows of
     * fixed height. getItem and getItemId return the position itself.
     */
    class BrowseHistoryAdapter extends BaseAdapter {
        Context context;
        LinearLayout contentLayout;
        LinearLayout rootLayout;
        List items;
        /**
         * Row height is four fifths of AppSettings.listItemHeight in integer math. For example,
         * 100 gives 80, so the title and subtitle each get 40.
         */
        int itemHeight = 0;

        /**
         * Empties the previously held list before replacing it. In clearAll the old and new lists
         * are the same object.
         */
        public void setItems(List list) {
            if (this.items != null) {
                this.items.clear();
                this.items = null;
            }
            this.items = list;
        }

        public BrowseHistoryAdapter(Context context) {
            this.context = context;
            this.itemHeight = AppSettings.listItemHeight * 4 / 5;
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int n) {
            return n;
        }

        public long getItemId(int n) {
            return n;
        }

        /**
         * A new row is built only when no view is offered for recycling, with its ModuleViews
         * stored in the tag. Every call then refills the text and the subtitle visibility for
         * position n.
         */
        public View getView(int n, View view, ViewGroup viewGroup) {
            ModuleViews moduleViews;
            if (view == null) {
                this.rootLayout = new LinearLayout(this.context);
                this.rootLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.bk_screen_title"));
                this.rootLayout.setOrientation(0);
                this.contentLayout = new LinearLayout(this.context);
                this.contentLayout.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
                this.contentLayout.setOrientation(1);
                this.rootLayout.setLayoutParams((ViewGroup.LayoutParams)new AbsListView.LayoutParams(-1, this.itemHeight));
                moduleViews = new ModuleViews();
                moduleViews.titleText = new TextView(this.context);
                moduleViews.subtitleText = new TextView(this.context);
                moduleViews.titleText.setTextSize((float)AppSettings.listTextSize);
                moduleViews.titleText.setPadding(3, 5, 0, 5);
                moduleViews.subtitleText.setTextSize((float)(AppSettings.listTextSize - 4));
                moduleViews.subtitleText.setPadding(3, 3, 3, 3);
                this.contentLayout.addView((View)moduleViews.titleText, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, this.itemHeight / 2));
                this.contentLayout.addView((View)moduleViews.subtitleText, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, this.itemHeight / 2));
                moduleViews.titleText.setGravity(16);
                moduleViews.subtitleText.setGravity(80);
                this.contentLayout.setPadding(8, 0, 0, 0);
                this.contentLayout.setGravity(16);
                this.rootLayout.addView((View)this.contentLayout);
                this.rootLayout.setPadding(5, 5, 5, 5);
                this.rootLayout.setFocusable(false);
                this.rootLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
                view = this.rootLayout;
                view.setTag((Object)moduleViews);
            } else {
                moduleViews = (ModuleViews)view.getTag();
            }
            Item item = (Item)this.items.get(n);
            moduleViews.titleText.setSingleLine();
            moduleViews.titleText.setEllipsize(TextUtils.TruncateAt.END);
            moduleViews.subtitleText.setLines(2);
            moduleViews.subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            moduleViews.titleText.setText((CharSequence)item.getTitle());
            // An empty subtitle is hidden rather than left as a blank line. The else branch must
            // set VISIBLE again, because a recycled row may still be GONE from an earlier item.
            if (item.getSubtitle().equals("")) {
                moduleViews.subtitleText.setVisibility(View.GONE);
            } else {
                moduleViews.subtitleText.setVisibility(View.VISIBLE);
                moduleViews.subtitleText.setText((CharSequence)item.getSubtitle());
            }
            return view;
        }
    }
}
