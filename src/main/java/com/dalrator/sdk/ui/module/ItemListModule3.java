/*
 * Shows the favorites stored under the "yaoyiyao" key as a list of rows, each with an icon, title
 * and description. bindEntry attaches the list and adapter. It wires ItemClickListener3 to open a
 * row and ItemLongClickListener to delete one through confirmDelete's dialog. The adapter reloads
 * items from FavoriteManager each time its count is asked for, so the items list shared with those
 * listeners follows the stored favorites after every notifyDataSetChanged. onResumeRefresh and
 * onDismiss both trigger that redraw.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ItemListModule3 extends SpotliveModule implements DismissListener {

    /**
     * The adapter fills this list, and getView, the listeners and confirmDelete read it by index.
     * Because of the header row, list position p maps to index p - 1.
     */
    List<Item> items;

    public ItemListModule3(Context context) {
        super(context);
        listView = new RefreshListView(context);
        items = new ArrayList<Item>();
    }

    @Override
    public void onResumeRefresh() {
        super.onResumeRefresh();
        // An empty list shows the empty state, whose text bindEntry sets. This covers the time
        // before the adapter first counts and after the last favorite is deleted. Otherwise the
        // empty views are hidden.
        if (items.size() == 0) {
            updateEmptyState();
        } else {
            hideEmptyViews();
        }

        // The adapter is null until bindEntry runs, so a resume before binding skips the redraw.
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one row per favorite: a square icon AppSettings.iconSize wide on the left, and a
     * vertical column holding the title over the description.
     */
    class ItemAdapter extends BaseAdapter {
        public ItemAdapter(Context context) {
            this.context = context;
        }

        /**
         * These fields only point at the most recently built row. getView reaches each row's own
         * children through its ModuleViews tag instead.
         */
        LinearLayout row;
        Context context;
        LinearLayout textColumn;
        int count;

        @Override
        public int getCount() {
            // the favorites list is reloaded every time the adapter is asked for its size
            items = FavoriteManager.getFavoriteItems("yaoyiyao");
            count = items.size();
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Item. Code that needs the Item goes through
            // items.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the long argument passed to the item listeners carries no
            // item id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ModuleViews moduleViews;
            // A new row is built only when the list offers no recycled view. A recycled row brings
            // its ModuleViews back through the tag.
            if (convertView == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                textColumn = new LinearLayout(context);
                textColumn.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textColumn.setOrientation(LinearLayout.VERTICAL);
                moduleViews = new ModuleViews();
                moduleViews.logoImage = new SpotliveImageView(context);
                row.addView(moduleViews.logoImage, new FrameLayout.LayoutParams(
                        AppSettings.iconSize, AppSettings.iconSize));
                moduleViews.titleText = new TextView(context);
                moduleViews.priceText = new TextView(context);
                moduleViews.titleText.setTextSize(AppSettings.textSize);
                moduleViews.titleText.setPadding(3, 8, 0, 5);
                moduleViews.priceText.setTextSize(AppSettings.textSize - 3);
                moduleViews.priceText.setPadding(3, 5, 0, 8);
                textColumn.addView(moduleViews.titleText, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppSettings.iconSize / 2));
                textColumn.addView(moduleViews.priceText, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, AppSettings.iconSize / 2));
                moduleViews.titleText.setGravity(Gravity.BOTTOM);
                moduleViews.priceText.setGravity(Gravity.BOTTOM);
                textColumn.setPadding(8, 0, 0, 0);
                row.addView(textColumn);
                row.setPadding(5, 5, 5, 5);
                row.setFocusable(false);
                row.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
                convertView = row;
                convertView.setTag(moduleViews);
            } else {
                moduleViews = (ModuleViews) convertView.getTag();
            }
            Item item = items.get(position);
            // These are set on every bind, so recycled rows keep the two-line, end-ellipsized
            // layout.
            moduleViews.titleText.setLines(2);
            moduleViews.titleText.setEllipsize(TextUtils.TruncateAt.END);
            moduleViews.priceText.setLines(2);
            moduleViews.priceText.setEllipsize(TextUtils.TruncateAt.END);
            moduleViews.titleText.setText(item.getTitle());
            moduleViews.priceText.setText(item.getDescription());
            // Builds the image request from the item id and the screen size key. It is stored on
            // this row's ModuleViews and shapes the URL built next.
            moduleViews.imageRequest = AppUtils.createRequestParams(item.getItemId() + "", "0",
                    AppSettings.screenSizeKey, "explorer", "0_0");
            String image = AppUtils.buildItemImageUrl(currentItemInfo, item.getTime(),
                    moduleViews.imageRequest);
           String imageUrl = item.getImage();
            // Both the item's own image and the built URL go to load, along with
            // AppSettings.defaultImageRes.
            moduleViews.logoImage.load(imageUrl, image, moduleViews.imageRequest, null, AppSettings.defaultImageRes);
            
            return convertView;
        }
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        hideTitleBar();
        setEmptyText(AppUtils.getStringById(context, ResourceIndex.lookupId("R.string._go_to_the_collection_")));
        listContainer.addView(listView, fullParams);
        // The adapter must exist before onResumeRefresh or onDismiss can redraw, since both check
        // it for null.
        listAdapter = new ItemAdapter(context);
        listView.setAdapterAndUpdateTime(listAdapter);
        listView.setVerticalScrollBarEnabled(false);

        // Taps open an item and long presses offer deletion. Both listeners subtract one from the
        // position for the header row.
        listView.setOnItemClickListener(new ItemClickListener3(this));

        listView.setOnItemLongClickListener(new ItemLongClickListener(this));

    }

    /**
     * The position is an index into items that is already past the header row. The message shows
     * that item's title, and the positive button hands the same index to DeleteConfirmListener.
     * The dialog is shown on the activity at the top of ActivityStack.
     */
    void confirmDelete(final int position) {
        new AlertDialogBuilder((Context) ActivityStack.peekTop().get())
                .setMessage(
                        getResources()
                                .getString(ResourceIndex.lookupId("R.string.historical_delete"))
                                + " " + items.get(position).getTitle() + " ?")
                .setPositiveButton(ResourceIndex.lookupId("R.string.positive"),
                        new DeleteConfirmListener(this, position))
                .setNegativeButton(ResourceIndex.lookupId("R.string.cancle"),
                        new DeleteCancelListener(this))
                .create().show();
    }

    @Override
    public void onDismiss() {
        // Redrawing makes getCount reload the favorites, so changes made elsewhere appear.
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }
}
