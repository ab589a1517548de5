/*
 * Shows the sub-items of the current entry as a fixed-height, padded list of rows, each with an
 * optional icon, a title and a right arrow. The constructor sizes the list and the rows from the
 * screen height. bindEntry queries the items, builds the nested layouts and attaches the adapter
 * and the row tap listener, and onDataReady queries again and refreshes the adapter. The adapter
 * reads the items field on every call, so replacing that list and notifying is enough to refresh
 * the rows.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.TextView_Login;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ItemListModule2 extends SpotliveModule {

    RelativeLayout rootLayout;
    LinearLayout contentLayout;
    ListView listView;

    /**
     * Replaced as a whole by each query; holds Item objects that the adapter and
     * ItemClickListener2 read by row position.
     */
    List items;

    /**
     * Height of both the list and its container, three fifths of the screen height: a 1920-pixel
     * screen gives 1152.
     */
    int listHeight;
    /**
     * Side of each row's icon and height of its title, a sixteenth of the screen height: 1920
     * gives 120.
     */
    int itemHeight;

    ItemListAdapter adapter;

    @Override
    public void onRelease() {
        super.onRelease();
        viewList.add(contentLayout);
        viewList.add(rootLayout);
    }

    public ItemListModule2(Context context) {
        super(context);

        contentLayout = new LinearLayout(context);

        rootLayout = new RelativeLayout(context);

        listHeight = SpotliveTabBarRootActivity.getScreenHeight() * 3 / 5;
        itemHeight = SpotliveTabBarRootActivity.getScreenHeight() / 16;
    }

    private void loadItems() {
        if (items == null) {
            items = new ArrayList();
        }
        items.clear();
        // The field ends up holding the list returned by the query, not the one cleared above; the
        // adapter reads the field on every call, so it sees the new list.
        items = AppUtils.queryItemsSorted(currentEntry.getEntryId(), 0, 1);
    }

    @Override
    public void onDataReady() {
        loadItems();
        // The adapter exists only after bindEntry has run, so the refresh is skipped until then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onDataReady();
    }

    @Override
    public void bindEntry(EngineEvent event) {
        super.bindEntry(event);
        // Items are loaded before the adapter is created, so its first getCount call already has a
        // list to measure.
        loadItems();

        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);

        // One screen-scaled margin drives all the padding here, and the outer layout gets double
        // it on the left and right.
        int margin = (int) AppUtils.scaleByScreen(8f, 0, 0);

        listView.setPadding(margin, margin, margin, margin);

        contentLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.shape_bottom_corner_no_top_line"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The list and its container are both given listHeight, so their height does not change
        // with the number of rows.
        contentLayout.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
        contentLayout.setPadding(margin, margin, margin, margin);

        rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));

        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setPadding(margin * 2, margin, margin * 2, margin);
        listContainer.addView(rootLayout, fullParams);

        adapter = new ItemListAdapter(context);

        listView.setAdapter(adapter);
        // Taps go through ItemClickListener2, which looks the item up by position in items.
        listView.setOnItemClickListener(new ItemClickListener2(this));
    }

    /**
     * Adapter over the items field: rows keep a ModuleViews holder in their view tag, and every
     * call rebinds the title, icon and arrow.
     */
    class ItemListAdapter extends BaseAdapter {
        private Context context;
        private RelativeLayout.LayoutParams textParams;
        private RelativeLayout.LayoutParams imageParams;

        public ItemListAdapter(Context context) {
            this.context = context;
            imageParams = new RelativeLayout.LayoutParams(itemHeight, itemHeight);
            textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Row identity is not kept here, since getItem returns the position and getItemId returns
         * 0; the tap listener reads items itself.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ModuleViews holder;
            // A row is inflated only when there is no view to reuse; its child views are looked up
            // once, sized with the shared params and cached in the holder.
            if (convertView == null) {
                LinearLayout layout = (LinearLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.pomenu_item"), null);

                holder = new ModuleViews();

                holder.imageView = (SpotliveImageView) layout.findViewById(ResourceIndex.lookupId("R.id.popmenu_item_img"));
                holder.imageView.setLayoutParams(imageParams);
                holder.imageView.setPadding(0, 0, 0, 0);
                holder.titleView = (TextView_Login) layout.findViewById(ResourceIndex.lookupId("R.id.popmenu_item_txt"));
                holder.titleView.setLayoutParams(textParams);
                holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
                holder.titleView.setTextColor(Color.BLACK);
                holder.arrowView = (ImageView) layout.findViewById(ResourceIndex.lookupId("R.id.popmenu_item_right_img"));


                layout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.listview_bg_item"));
                holder.imageRequest = new ImageRequest();

                layout.setTag(holder);

                convertView = layout;
            } else {
                holder = (ModuleViews) convertView.getTag();
            }
            Item item = (Item) items.get(position);

            holder.titleView.setText(item.getTitle());
            // A new image request is built from the item id on every bind, replacing the one made
            // at inflate time, so a recycled row never keeps another item's request.
            holder.imageRequest = AppUtils.createRequestParams(item.getItemId() + "", "1", AppSettings.imageRequestType, "vanilla", "0_0");
            String url = item.getImage();
            boolean showImage = true;
            // When the engine's app id equals the literal YOUR_APP_ID, icons are never shown.
            if (EngineCore.appId.equals("YOUR_APP_ID")) {
                showImage = false;
            }
            // The icon is shown only when the item's image field is exactly the string "true"; the
            // title is then padded left to clear it, e.g. itemHeight 120 gives 180. Otherwise the
            // icon is removed and the title gets a right padding of 80.
            if (url != null && "true".equals(url) && showImage) {

                holder.titleView.setPadding(itemHeight * 3 / 2, 0, 0, 0);

                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.displayImage(item.getImage(), AppUtils.buildItemImageUrl(currentItemInfo, item.getTime(), holder.imageRequest), holder.imageRequest, null, null);
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.titleView.setPadding(0, 0, itemHeight * 2 / 3, 0);
            }
            holder.arrowView.setImageResource(ResourceIndex.lookupId("R.drawable.vanilla_right"));

            return convertView;
        }
    }
}
