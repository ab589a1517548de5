/*
 * Lays out an entry's screen as a slide view, a horizontal bar of menu buttons and a two-column
 * staggered grid of child items. The constructor makes the fixed views. bindEntry attaches them,
 * finds the bar's content row and calls buildMenu and initRecycler. onDataReady later rebuilds the
 * menu, loads items into the grid and resizes it. bindEntry must run before onDataReady, since
 * scrollContent, recyclerView and gridAdapter are first set there.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.scroll.ActionScrollItem;
import com.dalrator.sdk.scroll.EntityScrollItem;
import com.dalrator.sdk.scroll.IdScrollItem;
import com.dalrator.sdk.scroll.PairScrollItem;
import com.dalrator.sdk.scroll.QrScrollItem;
import com.dalrator.sdk.scroll.ScrollItemView;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.waterfall.RailwayWaterfallAdapter;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.ArrayList;
import java.util.List;

public class RailwayModule extends SpotliveModule {

	/**
	 * Inflated from "theme8_scroll_layout"; its "theme8_scrolllayout" child becomes scrollContent,
	 * the row that menu buttons are added to.
	 */
	private HorizontalScrollView scrollView;
	private LinearLayout scrollContent;
	private List menuItems;

	private LinearLayout topLayout;

	private LinearLayout rootLayout;
	private RecyclerView recyclerView;
	private RailwayWaterfallAdapter gridAdapter;
	private StaggeredGridLayoutManager layoutManager;
	/**
	 * Read both for the adapter's column count and for the layout manager's span count, so the
	 * grid and the adapter agree.
	 */
	private int spanCount = 2;
	/**
	 * Starts as an empty list handed to the adapter in initRecycler. onDataReady replaces it with
	 * the query result, which RailwayItemClickListener indexes by position.
	 */
	List items;
	Item selectedItem;

	public RailwayModule(Context context) {
		super(context);
		slideView = new SlideViewModule(context);
		slideView.setBottomPadding(1);
		scrollView = (HorizontalScrollView) View.inflate(context,
				com.dalrator.sdk.engine.ResourceIndex
						.lookupId("R.layout.theme8_scroll_layout"), null);

		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		items = new ArrayList();
	}

	@Override
	public void onRelease() {
		super.onRelease();

		viewList.add(topLayout);
		viewList.add(scrollView);
		viewList.add(scrollContent);
	}

	private void buildMenu() {
	
		// parentId is what the forum button is built with and what every button is bound to; it is
		// the entry's own id unless the entry is the root.
		Long parentId = currentEntry.getItemId();
		if (parentId == AppSettings.rootItemId) {
			// use the first child item as the parent
			Item firstItem = (Item) AppUtils.getChildItemsOf(
					currentEntry.getItemId().longValue()).get(0);
			parentId = firstItem.getItemId();
		}
		// Old button views and menu entries are removed first, so the call from onDataReady
		// rebuilds the bar instead of adding to it.
		scrollContent.removeAllViews();
		if (menuItems != null)
			menuItems.clear();
		else
			menuItems = new ArrayList();
		final ScrollItemView scannerItem = new QrScrollItem(context,
				getResources().getString(
						ResourceIndex.lookupId("R.string.railway_scanner"))
				 , com.dalrator.sdk.engine.ResourceIndex
							.lookupId("R.drawable.railway_qrcode"));
		final ScrollItemView userInfoItem = new ActionScrollItem(
				context,
				getResources().getString(
						ResourceIndex.lookupId("R.string.railway_userinfo"))
				,  com.dalrator.sdk.engine.ResourceIndex
						.lookupId("R.drawable.railway_profile"));
		ScrollItemView forumItem;
		// Forum, search and share buttons depend on hasForumButton, hasSearchButton and
		// hasThirdButton and are added in that order; scanner and user info always come last.
		if (hasForumButton) {
			forumItem = new IdScrollItem(
					context,
					getResources()
							.getString(
									ResourceIndex
											.lookupId("R.string.railway_dazibao"))
					,  com.dalrator.sdk.engine.ResourceIndex
							.lookupId("R.drawable.railway_fatie"),
					parentId, currentEntry.getParentId(), 0L);
			
			menuItems.add(forumItem);
		}

		ScrollItemView searchItem;
		if (hasSearchButton) {
			searchItem = new EntityScrollItem(
					context,
					getResources().getString(
							ResourceIndex
									.lookupId("R.string.railway_search"))
					,  com.dalrator.sdk.engine.ResourceIndex
							.lookupId("R.drawable.railway_search"),
					currentEntry);
			
			menuItems.add(searchItem);
		}
		ScrollItemView shareItem;
		if (hasThirdButton) {
			shareItem = new PairScrollItem(
					context,
					getResources().getString(
							ResourceIndex
									.lookupId("R.string.railway_share"))
					,  com.dalrator.sdk.engine.ResourceIndex
							.lookupId("R.drawable.railway_share"));
			
			menuItems.add(shareItem);
		}

		menuItems.add(scannerItem);
		menuItems.add(userInfoItem);

		int size = menuItems.size();

		if (size == 0)
			return;

		// at most three buttons share the screen width
		int loopLength = size;
		int width;
		// Example on a 1080-pixel screen: five buttons get 360 pixels each, 1800 in all, so the
		// bar scrolls; two buttons get 540 each and fill the width exactly.
		if (size >= 3) {
			loopLength = 3;
			width = SpotliveTabBarRootActivity.getScreenWidth() / loopLength;
		} else {

			width = SpotliveTabBarRootActivity.getScreenWidth() / size;
		}

		for (int i = 0; i < size; i++) {
			scrollContent.addView(
					((ScrollItemView) menuItems.get(i)).createView(),
					new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
			((ScrollItemView) menuItems.get(i)).bind(parentId,
					currentEntry.getParentId());

		}

	}

	@Override
	public void bindEntry(EngineEvent event) {
		 super.bindEntry(event);
		setSlideVisible(false);
		recyclerView = new RecyclerView(context);

		rootLayout.addView(slideView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// The bar is attached only when EngineCore.uniKey is not empty; its buttons are still
		// built by buildMenu either way.
		if (!EngineCore.uniKey.equals("")) {
			rootLayout.addView(scrollView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// rootLayout, holding the slide view and bar, goes into hasSlideLayout before the grid,
		// both with fullParams.
		hasSlideLayout.addView(rootLayout, fullParams); // to add the
		// slideLayout
		
		hasSlideLayout.addView(recyclerView, fullParams);


		// scrollContent must be found before buildMenu, which adds the buttons to it.
		scrollContent = (LinearLayout) scrollView
				.findViewById(ResourceIndex
						.lookupId("R.id.theme8_scrolllayout"));
		buildMenu();
		initRecycler();

	}
	private void initRecycler(){

		gridAdapter = new RailwayWaterfallAdapter(context);
		gridAdapter.setItems(items);
		gridAdapter.setColumnCount(spanCount);
		layoutManager = new StaggeredGridLayoutManager(spanCount,
				StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(gridAdapter);

		// The grid gets a fixed pixel height equal to the adapter's tallest column; onDataReady
		// repeats this after items arrive.
		int height = gridAdapter.getMaxColumnHeight();
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));

		recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
		bindListener();
	}
	private void bindListener(){

		gridAdapter.setItemCallback(new RailwayItemClickListener(this));

	}
	@Override
	public void releaseResources() {
		super.releaseResources();
		// Only menuItems is cleared here; items and the adapter keep their contents.
		if (menuItems != null) {
			menuItems.clear();
		}

	}
	@Override
	public void onDataReady() {
		super.onDataReady();
		// The menu is rebuilt first, then child items of currentEntry are queried and appended to
		// the adapter.
		buildMenu();
		items = AppUtils.queryItemsSorted(currentEntry.getItemId().longValue(),0,1);
		DebugLog.log("RailWayModule","items =>"+items.size());
		gridAdapter.appendItems(items);
		// Recomputed because the appended items change the tallest column.
		int height = gridAdapter.getMaxColumnHeight();
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

}
