/*
 * Tabbed page of labels: each Item loaded for the current entry becomes a title tab in a
 * horizontal strip and a LabelFragment page in a ViewPager. bindEntry inflates the layout and
 * calls findViews, which calls refresh. refresh reloads items and rebuilds the tabs, and it
 * rebuilds the pages only when the module is ready or no network is available. Tab clicks go
 * through LabelClickListener to the pager, and page changes come back through PageChangeListener
 * to selectTab. selectedIndex is shared by all of these steps and has to stay a valid index into
 * items, tabs and fragments.
 */
package com.dalrator.sdk.ui.module.label;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.net.NetworkUtils;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LabelModule extends SpotliveModule {
    private int itemWidth;
    /**
     * Items from loadItems; their order fixes the tab order, the page order and the child indices.
     */
    private List items;
    LinearLayout labelContainer;
    public ImageView shadeLeft, shadeRight;
    private LinearLayout scrollLayout;
    private LinearLayout.LayoutParams scrollParams;
    private int screenWidth;
    private int selectedIndex;

    private LinearLayout bottomLayout6;

    /**
     * One LabelFragment per item, in the same order as items, rebuilt by setupFragments.
     */
    private List fragments;
    private ColumnHorizontalScrollView columnScrollView;

    private LabelPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private RelativeLayout columnRelativeLayout;
    private LinearLayout rootLayout;

    public LabelModule(Context context2) {
        super(context2);
        selectedIndex = 0;
        screenWidth = 0;
        itemWidth = 0;
        fragments = new ArrayList();
        // Created once, so every pager adapter installed by setupFragments reports to the same
        // listener.
        pageChangeListener = new PageChangeListener(this);
        items = new ArrayList();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Views are queued in the inherited viewList. Each fragment's module is then released and
        // its event key removed before the list is cleared.
        viewList.add(rootLayout);
        viewList.add(columnScrollView);
        viewList.add(labelContainer);
        viewList.add(bottomLayout6);
        viewList.add(columnRelativeLayout);
        viewList.add(shadeLeft);
        viewList.add(shadeRight);
        viewList.add(scrollLayout);
        if (fragments != null) {
            Iterator it = fragments.iterator();
            while (it.hasNext()) {
                LabelFragment next = (LabelFragment) it.next();
                next.stopModule();
                next.releaseListener();
            }
            fragments.clear();
        }
        if (items != null) {
            items.clear();
        }
    }

    private void loadItems() {
        // Replaces the item list on every call; currentEntry must be set before this runs.
        items = AppUtils.queryItemsSorted(currentEntry.getId().longValue(), 50, 1);
    }

    @Override
    public void onEmptyHint(String key) {
        // Forwards the key to the page under the selected tab; fragments must be non-empty at this
        // point.
        super.onEmptyHint(key);
        ((LabelFragment) fragments.get(selectedIndex)).filterBy(key);
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        // Reloads once data arrives, which lets setupFragments build the pages if isReady now
        // holds.
        refresh();
    }

    @Override
    public void bindEntry(EngineEvent event) {
        // On API levels below 11, only a notice title is set and no views are built.
        if (Build.VERSION.SDK_INT < 11) {
            setTitle3("低版本手机无法使用此UI");
            return;
        }
        super.bindEntry(event);
        screenWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels;
        // Four tabs fit across the screen; a 1080 px screen gives 270 px tabs.
        itemWidth = screenWidth / 4;
        rootLayout = (LinearLayout) View.inflate(
                context,
                ResourceIndex.lookupId("R.layout.lable_layout"),
                null
        );
        listContainer.addView(rootLayout, fullParams);
        findViews();
    }

    private void findViews() {
        // Hidden until populateTabs sets visibility from the item count.
        listContainer.setVisibility(View.GONE);
        labelContainer = (LinearLayout) rootLayout.findViewById(ResourceIndex.lookupId("R.id.lable_mRadioGroup_content"));
        scrollLayout = (LinearLayout) rootLayout.findViewById(ResourceIndex.lookupId("R.id.lable_scroll_layout"));
        // The tab strip is one thirteenth of the screen height; 1920 px gives 147 px.
        int h = SpotliveTabBarRootActivity.getScreenHeight() / 13;
        scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        scrollLayout.setLayoutParams(scrollParams);
        columnScrollView = (ColumnHorizontalScrollView) rootLayout.findViewById(ResourceIndex.lookupId("R.id.lable_mColumnHorizontalScrollView"));
        columnRelativeLayout = (RelativeLayout) rootLayout.findViewById(ResourceIndex.lookupId("R.id.lable_rl_column"));
        viewPager = (ViewPager) rootLayout.findViewById(ResourceIndex.lookupId("R.id.lable_mViewPager"));
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        shadeLeft = (ImageView) rootLayout.findViewById(ResourceIndex.lookupId("R.id.lable_shade_left"));
        shadeRight = (ImageView) rootLayout.findViewById(ResourceIndex.lookupId("R.id.lable_shade_right"));

        refresh();
    }

    public void refresh() {
        loadItems();
        populateTabs();
        // Tabs are always rebuilt, but pages only when isReady holds or there is no network.
        if (isReady() || NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_NONE) {
            setupFragments();
        }
    }

    private void populateTabs() {
        // Clearing first keeps repeated refreshes from stacking duplicate tabs.
        labelContainer.removeAllViews();
        int itemSize = items.size();
        if (itemSize == 0) {
            listContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
        }
        columnScrollView.setup((FragmentActivity) context, screenWidth, labelContainer, shadeLeft, shadeRight, columnRelativeLayout);
        int distance = (int) AppUtils.scaleByScreen(3.0F, 0.0F, 5.0F);
        int size = AppSettings.listPageSize - 3;
        for (int i = 0; i < itemSize; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            RelativeLayout relativeLayout = (RelativeLayout) View.inflate(
                    context,
                    ResourceIndex.lookupId("R.layout.lable_item_title_layout"),
                    null
            );
            if (i == selectedIndex) {
                // Only the selected tab's underline is made visible here; the others keep the
                // layout's default.
                View requestView = relativeLayout.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
                requestView.setVisibility(View.VISIBLE);
            }
            // The same margin goes on both sides of every tab.
            params.leftMargin = distance;
            params.rightMargin = distance;
            TextView labelView = (TextView) relativeLayout.findViewById(ResourceIndex.lookupId("R.id.lable_title"));
            labelView.setTextAppearance(
                    context,
                    ResourceIndex.lookupId("R.style.top_category_scroll_view_item_text")
            );
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextSize(size);
            labelView.setSingleLine();
            labelView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            relativeLayout.setId(i);
            labelView.setText(((Item) items.get(i)).getTitle());
            labelView.setTextColor(getResources().getColorStateList(ResourceIndex.lookupId("R.color.top_category_scroll_text_color_day")));
            // Measuring with (0, 0), which is MeasureSpec.UNSPECIFIED, gives the title's natural
            // width for the 2 px underline below.
            labelView.measure(0, 0);
            View labelLine = relativeLayout.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
            // Underline as wide as the measured title text
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                    labelView.getMeasuredWidth(), 2);
            labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            labelLine.setLayoutParams(labelParams);
            if (selectedIndex == i) {
                relativeLayout.setSelected(true);
            }
            relativeLayout.setOnClickListener(new LabelClickListener(this));
            // Inserting at index i keeps child index equal to item index, which LabelClickListener
            // and selectTab rely on.
            labelContainer.addView(relativeLayout, i, params);
        }
    }

    private void setupFragments() {
        int size = items.size();
        // Old pages have their modules released and their event keys removed before they are
        // replaced.
        for (Object old : fragments) {
            ((LabelFragment) old).stopModule();
            ((LabelFragment) old).releaseListener();
        }
        fragments.clear();
        for (int i = 0; i < size; i++) {
            Item item = (Item) items.get(i);
            Bundle bundle = new Bundle();
            // These keys match those read in LabelFragment.onCreate.
            bundle.putString("text", item.getTitle());
            bundle.putString("fragment_theme", item.getOption1());
            // The type must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException and no pager is set up.
            bundle.putInt("fragment_type", Integer.parseInt(item.getType()));
            bundle.putLong("fragment_transactionId", item.getItemId());
            bundle.putLong("fragment_parentId", item.getParentId());
            bundle.putLong("fragment_spotLayout", item.getSpotLayout());
            LabelFragment fragment = new LabelFragment((FragmentActivity) context);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // A new adapter over the rebuilt list replaces the previous one.
        pagerAdapter = new LabelPagerAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Restores the previously selected page without animation.
        viewPager.setCurrentItem(selectedIndex, false);
    }

    public ViewPager.OnPageChangeListener pageChangeListener;

    void selectTab(int tabPosition) {
        selectedIndex = tabPosition;
        // tabPosition must be a valid index into items; the title comes from that item's screen
        // title.
        setTitle3(((Item) items.get(selectedIndex)).getScreentitle());
        for (int j = 0; j < labelContainer.getChildCount(); j++) {
            View checkView = labelContainer.getChildAt(tabPosition);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centers the tab in the screen: left 810, width 270 and a 1080 px screen give 810 +
            // 135 - 540 = 405.
            int scrollPos = left + width / 2 - screenWidth / 2;
            columnScrollView.smoothScrollTo(scrollPos, 0);
        }
        // Selects and underlines only the tab at tabPosition and clears the rest.
        for (int i = 0; i < labelContainer.getChildCount(); i++) {
            View checkView = labelContainer.getChildAt(i);
            if (i == tabPosition) {
                checkView.setSelected(true);
                View requestView = checkView.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
                requestView.setVisibility(View.VISIBLE);
            } else {
                checkView.setSelected(false);
                View requestView = checkView.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
                requestView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
