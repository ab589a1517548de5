/*
 * Shows a header with a title and a more link above a vertical list of at most maxVisible items
 * queried for the current item. createView builds the header and list once. refresh needs them: it
 * takes the first maxVisible items and sets header and more-link visibility. It feeds the list
 * through one ItemAdapter that is created on the first refresh and updated after that.
 */
package com.dalrator.sdk.ui.module.itemlist;

import static com.dalrator.sdk.engine.ResourceIndex.lookupId;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.misc.ItemAdapter;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.List;

public class MacroListModule extends BaseModule implements ModuleView {

    LinearLayout bottomLayout;
    AyListView listView;
    RelativeLayout moreLayout;
    TextView titleView;
    TextView checkText;
    ImageView checkImage;
    List<Item> allItems;
    List<Item> visibleItems;
    ItemAdapter adapter;
    /**
     * With 12 items, 10 are listed and the more text and image appear; with 10 or fewer, they stay
     * hidden.
     */
    int maxVisible = 10;
    FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    public MacroListModule(Context context) {
        super(context);
    }

    @Override
    public View createView(Item item) {
        this.currentItem = item;
        // Built only on the first call; the header is added before the list, so it sits on top.
        if (bottomLayout == null) {
            bottomLayout = (LinearLayout) View.inflate(context,
                    lookupId("R.layout.macro_bottom_layout"), null);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            listView = new AyListView(context);

            moreLayout = (RelativeLayout) View.inflate(context,
                    lookupId("R.layout.macro_more_layout"), null);
            titleView = (TextView) moreLayout
                    .findViewById(lookupId("R.id.macro_more_title"));
            titleView.setTextColor(AppSettings.textColor);
            titleView.setTextSize(titleTextSize);
            checkText = (TextView) moreLayout
                    .findViewById(lookupId("R.id.macro_more_check_txt"));
            checkImage = (ImageView) moreLayout
                    .findViewById(lookupId("R.id.macro_more_check_img"));
            bottomLayout.addView(moreLayout);
            moreLayout.setPadding(padding, padding, padding, padding);
            bottomLayout.addView(listView, itemParams);
            bottomLayout.setPadding(padding, padding, padding, 0);
        }
        return bottomLayout;
    }

    @Override
    public void refresh() {
        visibleItems = new ArrayList<Item>();
        allItems = AppUtils.queryItemsSorted(
                currentItem.getItemId().longValue(), 0, 1);
        int totalCount = allItems.size();
        // At or under the cap, the queried list itself is shown rather than a copy.
        if (totalCount <= maxVisible)
            visibleItems = allItems;
        else {
            for (int i = 0; i < maxVisible; i++)
                visibleItems.add(allItems.get(i));
        }
        // With the title hidden, the whole header shows only when there are more items to reach;
        // otherwise it always shows.
        if (AppUtils.isTitleHidden(currentItem)) {
            moreLayout.setVisibility(totalCount > maxVisible ? View.VISIBLE : View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(currentItem.getTitle());
        // The adapter is made once and then reused, so later refreshes only swap its items and
        // notify the list.
        if (adapter == null) {
            adapter = new ItemAdapter(context, selectedItem);
            adapter.setItems(visibleItems);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(visibleItems);
            adapter.notifyDataSetChanged();
        }
        // Listeners are set anew on every refresh, each replacing the last.
        listView.setOnItemClickListener(new ListItemClickListener2(this));
        if (totalCount > maxVisible) {
            checkText.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkText.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
        }
        checkText.setOnClickListener(new ListMoreClickListener(this));
    }

}
