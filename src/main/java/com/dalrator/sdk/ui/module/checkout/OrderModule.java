/*
 * Builds a two-tab order list: bindEntry inflates the layout, sizes a cursor bar under the tabs
 * and attaches a ViewPager whose adapter serves two blank pages. Clicking a tab calls
 * setCurrentItem on the pager. The pager then reports the new page to TabPageChangeListener, which
 * slides the cursor using tabMargin, cursorWidth and currentTab from this class.
 * TabAnimationListener recolours the tab labels when the slide ends. setupCursor has to run after
 * the tabs are found, because it colours them, and before any listener fires, because they read
 * the fields it sets.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderModule extends SpotliveModule{

    private LinearLayout contentView;
    private LinearLayout firstPage;
    private LinearLayout secondPage;
    
    ViewPager viewPager;
	OrderPagerAdapter pagerAdapter;
	
	/**
	 * The adapter keeps this same list, so the page at list index 0 or 1 is the one selected by
	 * setCurrentItem(0) or (1).
	 */
	private List pages = new ArrayList();
	
	
	LinearLayout cursor;
	TextView firstTab;
	TextView secondTab;
	Animation cursorAnimation;
	
	/**
	 * Set by setupCursor and read by the page-change and animation listeners; currentTab holds the
	 * index of the selected page.
	 */
	int tabMargin;
	int cursorWidth;
	int currentTab;
	
	/**
	 * Both colours are looked up by resource name when the object is created, before the
	 * constructor body runs.
	 */
	int selectedColor = getResources().getColor(
			ResourceIndex.lookupId("R.color.audit_color_select"));
	int unselectedColor = getResources().getColor(
			ResourceIndex.lookupId("R.color.audit_color_unselect"));
	private int textSize;

	public OrderModule(Context context) {
		super(context);
		// Tab labels are drawn two units smaller than the shared list page size.
		textSize = AppSettings.listPageSize - 2;
	}
	
	@Override
	public void bindEntry(EngineEvent event) {
		setTitle3("订单管理");
		contentView = (LinearLayout)View.inflate(context, ResourceIndex.lookupId("R.layout.clean_order_list"), null);
		listContainer.addView(contentView, fullParams);
		setEmptyText("暂无订单...");
		updateEmptyState();
		
		cursor = (LinearLayout) contentView.findViewById(ResourceIndex.lookupId("R.id.clean_cursor"));
		firstTab = (TextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.clean_textView1"));
		secondTab = (TextView) findChildView(contentView,
				ResourceIndex.lookupId("R.id.clean_textView2"));
		
		firstTab.setTextSize(textSize);
		secondTab.setTextSize(textSize);
		
		firstPage = new LinearLayout(context);
		secondPage = new LinearLayout(context);
		
		
		pages.add(firstPage);
		pages.add(secondPage);
		
		// Runs before the listeners are attached, so currentTab is already 0 when the first page
		// change arrives.
		setupCursor();
		
		pagerAdapter  = new OrderPagerAdapter(pages);
		
		viewPager = (ViewPager) findChildView(contentView, ResourceIndex.lookupId("R.id.clean_viewpager"));
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		
		firstTab.setOnClickListener(new FirstTabClickListener(this));
		secondTab.setOnClickListener(new SecondTabClickListener(this));
	}

	private void setupCursor() {
		// the cursor is as wide as one of the two tabs, with a margin on both sides of each tab
		tabMargin = SpotliveTabBarRootActivity.getScreenWidth() / 40;
		// The two tabs split the screen, each with a margin on both sides; for example, a width of
		// 800 gives tabMargin 20 and cursorWidth (800 - 80) / 2 = 360.
		cursorWidth = (SpotliveTabBarRootActivity.getScreenWidth() - tabMargin * 4) / 2;
		// For example, a screen height of 1200 gives a cursor 8 pixels high.
		int cursorHeight = SpotliveTabBarRootActivity.getScreenHeight() / 150;

		LinearLayout.LayoutParams cursorLayoutParams = new LinearLayout.LayoutParams(
				cursorWidth, cursorHeight);
		// Places the cursor under the first tab; later moves are animation offsets from this spot,
		// not margin changes.
		cursorLayoutParams.leftMargin = tabMargin;
		cursor.setLayoutParams(cursorLayoutParams);
		cursor.setBackgroundColor(selectedColor);
		
		currentTab = 0;
		firstTab.setTextColor(selectedColor);
		secondTab.setTextColor(unselectedColor);
	}

    class OrderPagerAdapter extends PagerAdapter
	{

		List pages;

		public OrderPagerAdapter(List list)
        {
            pages = list;
        }

		@Override
		public int getCount()
		{
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj)
		{
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// is enough.
			return view == obj;
		}

		/**
		 * Takes the page off the pager only; the list keeps it, so instantiateItem can add it back
		 * later.
		 */
		@Override
		public void destroyItem(View view, int i, Object obj)
		{
			((ViewPager)view).removeView((View)pages.get(i));
		}

		/**
		 * Adds the page for this position to the pager and returns that view as the key checked by
		 * isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View view, int i)
		{
			((ViewPager)view).addView((View)pages.get(i), 0);
			return pages.get(i);
		}

	}


}
