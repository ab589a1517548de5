/*
 * Shows a parent item's children in an AyListView. createView only makes the list. refresh
 * rebuilds it: it removes any old header and footer, re-queries the children and adds a header. It
 * adds a footer when more than ten children qualify, then sets a FlyerItemAdapter over
 * cachedItems. ItemListClickListener and ListFooterClickListener read this module's listView,
 * cachedItems and context.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.flyer.FlyerItemAdapter;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyButton;
import com.dalrator.sdk.ui.view.AyListView;
import com.dalrator.sdk.user.ItemSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists up to ten child items that have an image size, with an optional
 * title header and a "more" footer.
 */
public class ItemListView extends BaseModule implements ModuleView {
    AyListView listView;
    FlyerItemAdapter adapter;
    LinearLayout headerLayout;
    TextView headerTitle;
    boolean hasHeader = false;
    boolean hasFooter = false;
    AyButton footerButton;
    LinearLayout footerLayout;

    /**
     * Children that have a non-zero image size, capped at ten. The adapter and
     * ItemListClickListener both index into this list.
     */
    List cachedItems = new ArrayList();
    int screenHeight = SpotliveTabBarRootActivity.getScreenWidth();

    public ItemListView(Context context) {
        super(context);

    }

    @Override
    public View createView(Item item) {
        currentItem = item;
        // The list is created once and reused. currentItem is updated on every call.
        if (null == listView)
            listView = new AyListView(context);
        return listView;
    }

    private void createFooter(Item item) {
        footerLayout = (LinearLayout) View.inflate(
                context,
                ResourceIndex
                        .lookupId("R.layout.only_one_pic_foot"), null);

        // The footer button is a thirteenth of the screen height, for example 1920 / 13 = 147 px.
        int h = SpotliveTabBarRootActivity.getScreenHeight() / 13;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, h);
        footerButton = (AyButton) footerLayout.findViewById(ResourceIndex
                .lookupId("R.id.only_one_pic_footview"));
        footerButton.setLayoutParams(params);
        footerButton.setStateResources(
                ResourceIndex.lookupId("R.drawable.lable_unseclect"),
                ResourceIndex
                        .lookupId("R.drawable.check_more_select"),
                Color.BLACK, Color.BLACK);
        footerButton.setVisibility(View.VISIBLE);
        footerButton.setLabel("查看更多");
        // The footer carries the parent item, whose id and title ListFooterClickListener hands on.
        footerButton
                .setOnClickListener(new ListFooterClickListener(
                        this, item));
    }

    /**
     * Filters the children and fills cachedItems, sets hasFooter, and returns the header. It
     * returns null when the title is hidden, or when there are at most ten children and the title
     * is null or empty. It is called on every refresh.
     */
    private LinearLayout createHeader(Item item) {
        LinearLayout localLinearLayout = null;
        List localList = AppUtils.queryItemsSorted(item.getItemId(), 0, 1);
        List localList2 = new ArrayList();
        int i = localList.size();
        for (int j = 0; j < i; j++) {
            Item i1 = (Item) localList.get(j);
            ItemSize is = AppUtils.parseScreenSize(i1);
            // A child whose parsed width or height is 0 is skipped. It counts toward neither the
            // footer decision nor cachedItems.
            if ((is.width == 0) || (is.height == 0))
                continue;
            localList2.add(i1);
            // Only the first ten qualifying children are kept for display. The rest are reached
            // through the footer.
            if (cachedItems.size() < 10)
                cachedItems.add(i1);
        }
        headerLayout = (LinearLayout) View.inflate(
                context,
                ResourceIndex
                        .lookupId("R.layout.only_one_pic_header"), null);
        headerLayout.setBackgroundColor(Color.WHITE);

        headerTitle = (TextView) headerLayout.findViewById(ResourceIndex
                .lookupId("R.id.only_one_pic_title"));

        String str = item.getTitle();
        // The footer is needed only past ten qualifying children, for example with 11. In that
        // case the header is returned even when the title is empty.
        if (localList2.size() > 10) {
            hasFooter = true;
        } else {
            hasFooter = false;
            if ((null == str) || ("".equals(str)))
                return null;
        }

        headerTitle.setText(str);
        headerTitle.setTextSize(titleTextSize);
        headerTitle.setTextColor(AppSettings.titleColor);
        // Checked after hasFooter is set, so a hidden title still leaves the footer decision in
        // place.
        if (AppUtils.isTitleHidden(item))
            return null;
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setPadding(padding, paddingTop, padding, paddingBottom);
        localLinearLayout = headerLayout;
        return localLinearLayout;
    }

    @Override
    public void refresh() {
        // Removes the previous header and footer and detaches the adapter before rebuilding, so a
        // repeated refresh does not stack extra header or footer views.
        if (null != headerLayout)
            listView.removeHeaderView(headerLayout);
        if (null != footerLayout)
            listView.removeFooterView(footerLayout);
        listView.setAdapter(null);
        LinearLayout localLinearLayout = createHeader(currentItem);
        // Without a header, the list takes the top and bottom padding itself. With one, the header
        // layout carries that padding.
        if (null != localLinearLayout) {
            listView.addHeaderView(localLinearLayout);
            listView.setPadding(0, 0, 0, 0);
        } else {
            listView.setPadding(0, paddingTop, 0, paddingBottom);
        }
        if (hasFooter) {
            createFooter(currentItem);
            listView.addFooterView(footerLayout);
        }
        // The adapter is built after createHeader has filled cachedItems.
        adapter = new FlyerItemAdapter(cachedItems, context, currentItem);
        listView.setDividerHeight(1);

        listView.setVerticalScrollBarEnabled(false);
        listView.requestDisallowInterceptTouchEvent(true);
        listView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemListClickListener(this));
    }
}
