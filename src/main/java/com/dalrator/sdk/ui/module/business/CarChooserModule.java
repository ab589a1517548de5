/*
 * Builds a two-level picker: a pinned-header list of the groups under the current entry, with
 * every group's children flattened into allItems, and a narrower right-aligned list that slides in
 * with the children of the row tapped. bindEntry must run first, because it inflates the views
 * that refreshGroups, showPanel and hidePanel use. onDataReady then reloads the groups. The
 * listener classes in this package read and write the package-private fields directly:
 * GroupItemClickListener fills items and selectedItem, CarItemClickListener reads them, and
 * PanelToggleClickListener closes the panel through hidePanel.
 */
package com.dalrator.sdk.ui.module.business;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.fastorder.PinnedHeaderListView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarChooserModule extends SpotliveModule {
    RelativeLayout container;
    PinnedHeaderListView mainList;
    ListView itemList;
    /**
     * Rows under the current entry that head the main list; each refreshGroups clears this list
     * and then replaces it with a new query result.
     */
    List groups;
    /**
     * Children of selectedItem shown in itemList; it starts empty so the item adapter has a list
     * before any group row is tapped.
     */
    List items;
    /**
     * Children of all groups in group order, backing the main list; the one instance is cleared
     * and refilled on each refresh.
     */
    List allItems;
    CategoryListAdapter groupAdapter;
    ChooseCarItemAdapter itemAdapter;
    RelativeLayout.LayoutParams itemParams;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    Item selectedItem;
    /**
     * A fifth of the screen width, worked out when the module is built, so 1080 pixels gives 216;
     * it is left free beside the item panel and is also the group adapter's image size.
     */
    int panelWidth = SpotliveTabBarRootActivity.getScreenWidth() / 5;

    public CarChooserModule(Context context) {
        super(context);
        initAnimations();
        items = new ArrayList();
    }

    @Override
    public void bindEntry(EngineEvent entry) {
        super.bindEntry(entry);
        currentItemInfo = AppUtils.findItem(entry.getItemId(), entry.getParentId());
        initViews();
        refreshGroups();
    }

    private void initViews() {
        container = (RelativeLayout) View.inflate(context, ResourceIndex.lookupId("R.layout.choose_car_layout"), null);
        listContainer.addView(container, fullParams);

        mainList = (PinnedHeaderListView) findChildView(container, ResourceIndex.lookupId("R.id.choose_car_main_list"));
        mainList.setVerticalScrollBarEnabled(false);

        // The panel is the screen width less panelWidth and a scaled 25 units, e.g. 1080 − 216 −
        // margin; height -1 is MATCH_PARENT, and rule 11 (ALIGN_PARENT_RIGHT) pins it to the right
        // edge.
        int listWidth = (int) (SpotliveTabBarRootActivity.getScreenWidth() - panelWidth - AppUtils.scaleByScreen(25.0F, 0.0F, 0.0F));
        itemParams = new RelativeLayout.LayoutParams(listWidth, -1);
        itemParams.addRule(11);

        itemList = (ListView) findChildView(container, ResourceIndex.lookupId("R.id.choose_car_item_list"));
        itemList.setLayoutParams(itemParams);
        itemAdapter = new ChooseCarItemAdapter(context);
        // The adapter first gets the empty list from the constructor; GroupItemClickListener hands
        // it each group's children later.
        itemAdapter.setItems(items);
        itemList.setAdapter(itemAdapter);
        itemList.setOnItemClickListener(new CarItemClickListener(this));

        getShareButton().setOnClickListener(new PanelToggleClickListener(this));
    }

    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(context, ResourceIndex.lookupId("R.anim.in_from_right"));
        slideOutAnimation = AnimationUtils.loadAnimation(context, ResourceIndex.lookupId("R.anim.out_from_right"));
        slideOutAnimation.setAnimationListener(new PanelAnimationListener(this));
    }

    /**
     * Starts the slide-out only while the panel is VISIBLE; this method sets no visibility, so any
     * change after the animation depends on the PanelAnimationListener set in initAnimations.
     */
    final void hidePanel() {
        if (itemList.getVisibility() == View.VISIBLE) {
            itemList.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Acts only when the panel is GONE, so tapping another group while the panel is open does not
     * replay the slide-in.
     */
    final void showPanel() {
        if (itemList.getVisibility() == View.GONE) {
            itemList.setVisibility(View.VISIBLE);
            itemList.startAnimation(slideInAnimation);
        }
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        refreshGroups();
    }

    /**
     * Reads the current entry's child rows as groups, then appends each group's own children to
     * allItems; e.g. two groups with 3 and 2 children give 5 entries, the first group's three
     * coming first.
     */
    private void refreshGroups() {
        if (groups != null) {
            groups.clear();
        }
        if (allItems != null) {
            allItems.clear();
        } else {
            allItems = new ArrayList();
        }
        groups = AppUtils.queryItemsSorted(currentEntry.getItemId().longValue(), 0, 1);
        int len = groups.size();
        for (int i = 0; i < len; i++) {
            Item group = (Item) groups.get(i);
            List thisItems = AppUtils.queryItemsSorted(group.getItemId().longValue(), 0, 1);
            for (Iterator iterator = thisItems.iterator(); iterator.hasNext(); ) {
                Item one = (Item) iterator.next();
                allItems.add(one);
            }
        }
        // The adapter, scroll listener, pinned header and click listener are set up only on the
        // first call; later calls just hand over the new lists and redraw.
        if (groupAdapter == null) {
            groupAdapter = new CategoryListAdapter(context);
            groupAdapter.setItems(groups, allItems);
            groupAdapter.setImageSize(panelWidth);
            mainList.setAdapter(groupAdapter);
            mainList.setOnScrollListener(groupAdapter);
            // Casts context to Activity, so the module must be built with an Activity context;
            // passing false lets the header take mainList's layout params without being added to
            // it.
            mainList.setPinnedHeaderView(((Activity) context).getLayoutInflater().inflate(
                    ResourceIndex.lookupId("R.layout.fast_order_sort_title"), mainList, false));
            mainList.setOnItemClickListener(new GroupItemClickListener(this));
        } else {
            groupAdapter.setItems(groups, allItems);
            groupAdapter.notifyDataSetChanged();
        }
    }
}
