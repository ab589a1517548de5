/*
 * Shows a scrolling list of child items for the bound entry, topped by a search header, with a
 * slide strip as the list's first header row. bindEntry builds the header and list and attaches
 * the adapter and listeners. onDataReady and onStateExit reload explorerItems through
 * AppUtils.queryItemsSorted. The inner adapter draws each Item as a thumbnail row with a title, a
 * subtitle and two optional prices. The search header is visible only while AppUtils.getChildItems
 * with "22" returns something, and explorerItems is shared by the module and its adapter.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.apps.main.ThemeColors;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;
import com.dalrator.sdk.ui.stage.callback.StateCallback;
import com.dalrator.sdk.ui.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ExplorerModule extends SpotliveModule implements StateCallback {
	/**
	 * Unlike the Context constructor, this one leaves listView and explorerItems unset, while
	 * bindEntry and the adapter use both.
	 */
	public ExplorerModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExplorerModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
		explorerItems = new ArrayList();
	}

	ItemUpdateTask dataListener;
	ItemUpdateTask itemListener;
	boolean refreshing = false;

	@Override
	public void onRelease() {
		// After the superclass release, the header, search field and search label are appended to
		// the inherited viewList. The item list is then emptied and dropped, and both update tasks
		// are cancelled. explorerItems is null afterwards, so the adapter must not be asked for
		// rows again.
		super.onRelease();
		viewList.add(headerView);
		viewList.add(searchEdit);
		viewList.add(searchText);
		if (explorerItems != null) {
			explorerItems.clear();
			explorerItems = null;
		}
		AppUtils.cancelTask(dataListener);
		AppUtils.cancelTask(itemListener);
	}

	/**
	 * True when the child query with "22" for the current entry returns at least one element; the
	 * result decides whether the search header is visible.
	 */
	private boolean hasExplorerItems() {
		List explorerList = AppUtils.getChildItems(
				currentEntry.getItemId(), "22", 0);
		if (explorerList.size() > 0)
			return true;
		return false;
	}

	private void showHeader() {
		headerView.setVisibility(View.VISIBLE);
	}

	private void hideHeader() {
		headerView.setVisibility(View.GONE);
	}

	/**
	 * Creates slideView and the search header, so it must run before bindEntry adds them;
	 * slideScroll is hidden right after setupSlideArea. The search label's clicks go to an
	 * ExplorerDetailClickListener that is handed this module.
	 */
	private void initHeader() {
		slideView = new SlideViewModule(context);
		setupSlideArea();
		slideScroll.setVisibility(View.GONE);
		headerView = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.search_header_view"), null);
		searchEdit = (EditText) headerView
				.findViewById(ResourceIndex
						.lookupId("R.id.search_edit_header_view"));
		searchText = (TextView) headerView
				.findViewById(ResourceIndex.lookupId("R.id.search_text"));
		searchText.setOnClickListener(new ExplorerDetailClickListener(this));
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		super.bindEntry(entry);
		// Order matters: initHeader creates headerView and slideView, which the next lines add,
		// the header above the list and the slide strip as the list's first header row.
		initHeader();
		listContainer.addView(headerView, titleBarParams);
		listView.addHeaderView(slideView);
		listContainer.addView(listView, fullParams);
		// Header visibility is set here from the data present at bind time, and again in
		// onDataReady.
		if (hasExplorerItems()) {
			showHeader();
		} else {
			hideHeader();
		}
		// The adapter, the item click listener and the scroll listener are attached once the list
		// is in the container; each listener is given this module.
		listAdapter = new ExplorerAdapter(context);
		listView.setAdapterAndUpdateTime(listAdapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new ExplorerItemClickListener(
				this));
		listView.setOnScrollListener(new ExplorerScrollListener(this));
	}

	@Override
	public void onDataReady() {
		// Header visibility and explorerItems are both refreshed before super.onDataReady runs, so
		// the list is already replaced when the superclass takes over.
		if (hasExplorerItems()) {
			showHeader();
		} else {
			hideHeader();
		}
		explorerItems = AppUtils.queryItemsSorted(
				currentEntry.getItemId().longValue(), 50, 1);
		DebugLog.log("Cross", "explorerList:" + this.explorerItems.size());
		super.onDataReady();
	}

	TextView searchText;
	EditText searchEdit;
	RelativeLayout headerView;
	List explorerItems;
	int itemCount;

	/**
	 * Draws rows from the shared explorerItems list; list positions index straight into it.
	 */
	class ExplorerAdapter extends BaseAdapter {

		/**
		 * Logo padding, AppUtils.scaleByScreen(5, 0, 0) cast down to an int.
		 */
		int padding;
		Context context;
		/**
		 * These hold only the most recently built row's containers; each new row reassigns them,
		 * and rows are reached later through their ModuleViews tag.
		 */
		LinearLayout itemRoot;
		LinearLayout textColumn, priceRow;
		int count;

		public ExplorerAdapter(Context context) {
			this.context = context;
			padding = (int) AppUtils.scaleByScreen(5, 0, 0);
		}

		@Override
		public int getCount() {
			// When the list is empty, it is queried again with the same arguments as onDataReady,
			// so an empty result is retried on each getCount call.
			count = explorerItems.size();
			if (count == 0) {
				explorerItems = AppUtils.queryItemsSorted(currentEntry.getItemId().longValue(), 50, 1);
				count = explorerItems.size();
			}
			return count;
		}

		@Override
		public Object getItem(int index) {
			return index;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ModuleViews views;
			// A new row is built only when no recycled view is offered; the ModuleViews tag lets a
			// recycled row skip the whole build.
			if (convertView == null) {
				itemRoot = new LinearLayout(context);
				itemRoot.setOrientation(LinearLayout.HORIZONTAL);
				textColumn = new LinearLayout(context);
				textColumn.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));
				textColumn.setOrientation(LinearLayout.VERTICAL);
				priceRow = new LinearLayout(context);
				priceRow.setOrientation(LinearLayout.HORIZONTAL);
				views = new ModuleViews();
				views.logoImage = new SpotliveImageView(context);
				// The logo is a quarter wider than it is tall: with thumbnailSize 80 it is 100 by
				// 80 before padding.
				itemRoot
						.addView(views.logoImage, new FrameLayout.LayoutParams(
								AppSettings.thumbnailSize * 5 / 4,
								AppSettings.thumbnailSize));
				views.logoImage.setPadding(padding, padding, padding,
						padding);

				views.titleText = new TextView(context);
				views.priceText = new TextView(context);
				views.summaryText = new TextView(context);
				views.actionText = new TextView(context);
				// priceRow holds actionText first and summaryText second, so the red price sits
				// left of the struck-through one.
				priceRow.addView(views.actionText);
				priceRow.addView(views.summaryText);
				views.titleText.setTextSize(AppSettings.textSize);
				views.titleText.setPadding(3, 8, 0, 5);
				views.priceText.setTextSize(AppSettings.textSize - 3);
				views.titleText.setTextColor(AppSettings.titleColor);
				views.priceText.setTextColor(AppSettings.subtitleColor);
				views.priceText.setPadding(3, 5, 0, 8);
				views.actionText.setPadding(0, 5, 5, 0);
				views.summaryText.setPadding(3, 5, 5, 0);
				// Replacing the paint flags strikes summaryText through and keeps antialiasing on.
				views.summaryText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				views.summaryText
						.setTextColor(AppSettings.subtitleColor);
				views.actionText.setTextColor(ThemeColors.colorRed);
				views.summaryText.setTextSize(AppSettings.textSize - 3);
				views.actionText.setTextSize(AppSettings.textSize - 1);
				// The three text rows take a half, a quarter and a quarter of thumbnailSize, so
				// the column matches the logo height: for 80 that is 40, 20 and 20.
				textColumn.addView(views.titleText, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						AppSettings.thumbnailSize / 2));
				textColumn.addView(views.priceText, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						AppSettings.thumbnailSize / 4));
				textColumn.addView(priceRow, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						AppSettings.thumbnailSize / 4));
				views.titleText.setGravity(Gravity.BOTTOM);
				views.priceText.setGravity(Gravity.BOTTOM);
				textColumn.setPadding(8, 0, 0, 0);
				itemRoot.addView(textColumn);
				itemRoot.setPadding(5, 5, 5, 5);
				itemRoot.setFocusable(false);
				itemRoot
						.setBackgroundResource(ResourceIndex
								.lookupId("R.drawable.listview_bg_item"));
				convertView = itemRoot;
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}
			final Item item = (Item) explorerItems.get(index);
			// Line counts and ellipsizing are applied on every bind, so new and recycled rows look
			// the same.
			views.titleText.setLines(2);
			views.titleText.setEllipsize(TextUtils.TruncateAt.END);
			views.priceText.setLines(1);
			views.priceText.setEllipsize(TextUtils.TruncateAt.END);
			views.titleText.setText(item.getTitle());
			views.priceText.setText(item.getSubtitle());
			String price5 = item.getOption5();
			String price6 = item.getOption6();
			if (price5.equals(""))
				views.summaryText.setVisibility(View.GONE);
			else {
				views.summaryText.setText("\u00A5 " + price5);
				views.summaryText.setVisibility(View.VISIBLE);
			}
			if (price6.equals(""))
				views.actionText.setVisibility(View.GONE);
			else {
				views.actionText.setText("\u00A5 " + price6);
				views.actionText.setVisibility(View.VISIBLE);
			}
			// When both prices are empty, the whole price row (summaryText's parent) is hidden as
			// well. Otherwise it is made visible again, since a recycled row may have hidden it.
			if (price5.equals("") && price6.equals(""))
				((View) views.summaryText.getParent()).setVisibility(View.GONE);
			else
				((View) views.summaryText.getParent()).setVisibility(View.VISIBLE);
			
			// The request params built for this item are stored on the row and passed to both
			// buildTimeTag and the image load, along with currentItemInfo.
			views.mediaHelper = AppUtils.createRequestParams(item.getItemId() + "", "0", AppSettings.screenSizeKey, "explorer", "0_0");
			String timeStamp = AppUtils.buildTimeTag(currentItemInfo,item.getTime(),views.mediaHelper);
			views.logoImage.load(item.getImage(),
					timeStamp, views.mediaHelper, null, AppSettings.defaultImageRes);
			return convertView;
		}
	}

	@Override
	public void onStateEnter() {
	}

	@Override
	public void onStateExit() {
		// Hides the load-more row, clears refreshing, reloads explorerItems with the same query as
		// onDataReady and redraws the list.
		loadMoreLayout.setVisibility(View.GONE);
		refreshing = false;
		explorerItems = AppUtils.queryItemsSorted(
				currentEntry.getItemId().longValue(), 50, 1);
		listAdapter.notifyDataSetChanged();
	}

}
