/*
 * Builds a horizontal tab strip over a ViewPager. bindEntry inflates the layout, looks up the
 * child views and fills the title list, then builds one tab view and one BusinessFragment per
 * title. Tabs and pages stay index-aligned because both are built in order from the same titles
 * list. A tab click moves the pager through TabClickListener, and a page change comes back through
 * PageChangeListener to selectTab, which scrolls the strip and moves the underline.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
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
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class LabelModule extends SpotliveModule {

	public ImageView shadeLeft;
	public ImageView shadeRight;
	/**
	 * Tab labels; each entry also becomes the searchKey argument of the fragment at the same
	 * index.
	 */
	List titles;
	private LinearLayout rootView;
	private ColumnHorizontalScrollView scrollView;
	LinearLayout tabContainer;
	ViewPager viewPager;
	private LinearLayout.LayoutParams scrollLayoutParams;
	private RelativeLayout columnLayout;
	private LinearLayout scrollLayout;
	private int screenWidth;
	private int tabWidth;

	/**
	 * Index of the tab marked selected while tabs are built; selectTab updates it.
	 */
	private int selectedIndex = 0;

	private List fragments;
	private BusinessPagerAdapter pagerAdapter;
	private LinearLayout contentLayout;
	Item item;
	String title;

    /**
     * Runs the base release first, then adds this module's views to viewList. The fragments list
     * is cleared but the object is kept, so loadFragments can refill it later.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        this.viewList.add(this.rootView);
        this.viewList.add(this.scrollView);
        this.viewList.add(this.tabContainer);
        this.viewList.add(this.contentLayout);
        this.viewList.add(this.columnLayout);
        this.viewList.add(this.shadeLeft);
        this.viewList.add(this.shadeRight);
        this.viewList.add(this.scrollLayout);
        if (this.fragments != null) {
            this.fragments.clear();
        }
    }

	/**
	 * Reuses the list when it exists and clears it before adding, so every call ends with exactly
	 * seven entries.
	 */
	private void initTitles() {
		if (titles == null) {
			titles = new ArrayList();
		}
		titles.clear();
		titles.add("");
		titles.add("");
		titles.add("");
		titles.add("");
		titles.add("");
		titles.add("");
		titles.add("");
	}

	/**
	 * fragments is created here, before bindEntry, because loadFragments clears it without
	 * checking for null.
	 */
	public LabelModule(Context context) {
		super(context);
		fragments = new ArrayList();
	}

	/**
	 * Order matters: rootView must be inflated before bindViews looks up its children, and titles
	 * must be filled before refreshTabs builds tabs and pages from it. title changes only when the
	 * item lookup finds something.
	 */
	@Override
	public void bindEntry(EngineEvent entry) {
		this.currentEntry = entry;
		item = AppUtils.findItem(entry.getItemId(), entry.getParentId());
		if (item != null) {
			title = item.getTitle();
		}
		screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		// Each tab is a quarter of the screen width. For example, 1080 px gives 270 px tabs, so
		// seven tabs are wider than the screen.
		tabWidth = screenWidth / 4;
		rootView = (LinearLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.lable_layout"), null);
		listContainer.addView(rootView, fullParams);
		bindViews();
		initTitles();
		refreshTabs();
	}

	private void bindViews() {
		// The container is hidden here and shown again by buildTabs once at least one title
		// exists.
		listContainer.setVisibility(View.GONE);
		tabContainer = (LinearLayout) rootView
				.findViewById(ResourceIndex.lookupId("R.id.lable_mRadioGroup_content"));
		scrollLayout = (LinearLayout) rootView.findViewById(ResourceIndex.lookupId("R.id.lable_scroll_layout"));
		int screenHeight = SpotliveTabBarRootActivity.getScreenHeight();
		// The tab bar height is one thirteenth of the screen height, so 1950 px gives 150 px; a
		// width of -1 is MATCH_PARENT.
		int tabHeight = screenHeight / 13;
		scrollLayoutParams = new LinearLayout.LayoutParams(-1, tabHeight);
		scrollLayout.setLayoutParams(scrollLayoutParams);
		scrollView = (ColumnHorizontalScrollView) rootView
				.findViewById(ResourceIndex.lookupId("R.id.lable_mColumnHorizontalScrollView"));
		columnLayout = (RelativeLayout) rootView
				.findViewById(ResourceIndex.lookupId("R.id.lable_rl_column"));

		viewPager = (ViewPager) rootView.findViewById(ResourceIndex.lookupId("R.id.lable_mViewPager"));
		// Keeps one page on each side of the current page alive in the pager.
		viewPager.setOffscreenPageLimit(1);
		shadeLeft = (ImageView) rootView.findViewById(ResourceIndex.lookupId("R.id.lable_shade_left"));
		shadeRight = (ImageView) rootView.findViewById(ResourceIndex.lookupId("R.id.lable_shade_right"));
	}

	/**
	 * Tabs are built before fragments; both read titles, so the two stay the same length.
	 */
	private void refreshTabs() {
		buildTabs();
		loadFragments();
	}

	private void buildTabs() {
		tabContainer.removeAllViews();
		int count = titles.size();
		if (count == 0) {
			listContainer.setVisibility(View.GONE);
		} else {
			listContainer.setVisibility(View.VISIBLE);
		}
		// Hands the scroll view the screen width, tab container, shade images and column layout.
		// The context must be a FragmentActivity or this cast throws.
		scrollView.setParams((FragmentActivity) context, screenWidth, tabContainer,
				shadeLeft, shadeRight, columnLayout);
		// Each tab gets this left and right margin, scaled by AppUtils.scaleByScreen. The label
		// text is three sp smaller than AppSettings.listPageSize.
		int margin = (int) AppUtils.scaleByScreen(3.0F, 0.0F, 5.0F);
		int textSize = AppSettings.listPageSize - 3;
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout itemView = (RelativeLayout) View.inflate(context,
					ResourceIndex.lookupId("R.layout.lable_item_title_layout"), null);
			// Only the first tab starts with its underline visible, matching selectedIndex's
			// starting value of 0.
			if (i == 0) {
				View line = itemView.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
				line.setVisibility(View.VISIBLE);
			}
			params.leftMargin = margin;
			params.rightMargin = margin;
			TextView tv = (TextView) itemView
					.findViewById(ResourceIndex.lookupId("R.id.lable_title"));

			tv.setTextAppearance(context,
					ResourceIndex.lookupId("R.style.top_category_scroll_view_item_text"));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(textSize);

			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			// The view id is the tab's index.
			itemView.setId(i);
			tv.setText((CharSequence) titles.get(i));
			tv.setTextColor(getResources()
					.getColorStateList(ResourceIndex.lookupId("R.color.top_category_scroll_text_color_day")));

			// Measuring with unspecified specs gives the label's natural width. That width sizes
			// the 2 px underline so it spans the text, centred at the bottom.
			tv.measure(0, 0);
			View line = itemView.findViewById(ResourceIndex.lookupId("R.id.lable_line"));
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					tv.getMeasuredWidth(), 2);
			lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			line.setLayoutParams(lineParams);
			if (selectedIndex == i) {
				itemView.setSelected(true);
			}
			// Each tab gets its own listener. The listener finds the tapped tab by comparing
			// views, not ids.
			itemView.setOnClickListener(new TabClickListener(this));
			// Inserting at index i keeps child order equal to title order, which TabClickListener
			// and selectTab rely on to map a tab to a page.
			tabContainer.addView(itemView, i, params);
		}
	}

	/**
	 * Rebuilds every page from scratch: one BusinessFragment per title, with the title as
	 * searchKey. A new adapter then replaces the pager's old one, and the page listener is
	 * attached again.
	 */
	private void loadFragments() {
		int count = titles.size();
		fragments.clear();
		for (int i = 0; i < count; i++) {
			String key = (String) titles.get(i);
			Bundle arg = new Bundle();
			arg.putString("searchKey", key);
			BusinessFragment fragment = new BusinessFragment((FragmentActivity) context);
			fragment.setArguments(arg);
			fragments.add(fragment);
		}
		pagerAdapter = new BusinessPagerAdapter(
				((FragmentActivity) context).getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Shared listener that routes pager page changes back to selectTab.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	/**
	 * Stores the index, sets the title text and scrolls the strip so the chosen tab's centre meets
	 * the screen centre. For example, a tab with left 540 and width 270 on a 1080 px screen gives
	 * 540 + 135 - 540 = 135.
	 */
	void selectTab(int position) {
		selectedIndex = position;
		setTitle3((String) titles.get(position));
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View childView = tabContainer.getChildAt(position);
			int childWidth = childView.getMeasuredWidth();
			int scrollWidth = childView.getLeft() + childWidth / 2
					- screenWidth / 2;
			scrollView.smoothScrollTo(scrollWidth, 0);
		}

		// Shows the selected state and underline on the chosen tab only; every other tab loses
		// both.
		for (int j = 0; j < tabContainer.getChildCount(); j++) {
			View checkView = tabContainer.getChildAt(j);
			boolean ischeck;
			if (j == position) {
				ischeck = true;
				checkView.findViewById(ResourceIndex.lookupId("R.id.lable_line")).setVisibility(View.VISIBLE);
			} else {
				ischeck = false;
				checkView.findViewById(ResourceIndex.lookupId("R.id.lable_line")).setVisibility(View.INVISIBLE);
			}
			checkView.setSelected(ischeck);
		}
	}

}
