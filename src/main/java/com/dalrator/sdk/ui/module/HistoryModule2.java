/*
 * Shows the history as a grid of app icons and names; a tap opens an entry and a long press
 * deletes one after confirmation. bindEntry takes historyList from the tools holder, inflates the
 * grid into the slide layout and wires the adapter and both listeners, which reach back into
 * historyList, task, history and listAdapter. A gray centered text view is made visible whenever
 * the list is empty, on resume and after a delete.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.AppInfoTask;
import com.dalrator.sdk.ui.view.customdialog.alert.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class HistoryModule2 extends SpotliveModule {
	/**
	 * The empty view is built here, hidden, before bindEntry adds it to the module.
	 */
	public HistoryModule2(Context context) {
		super(context);
		emptyView = new TextView(context);
		// placeholder shown while the history is empty
		emptyView.setText(getResources().getString(ResourceIndex.lookupId("R.string.no_scan")));
		// textSize is already set here, because field initializers run after super(context) and
		// before the rest of the constructor; e.g. a listPageSize of 18 gives 14.
		emptyView.setTextSize(textSize);
		emptyView.setTextColor(Color.GRAY);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(emptyView);
		// task is still null when no entry was ever tapped.
		AppUtils.cancelTask(task);
		if (gridView != null) {
			gridView = null;
		}
	}

	AppInfoTask task;

	int textSize = AppSettings.listPageSize - 4;
	History history;
	GridView gridView;

	/**
	 * Starts empty so onResumeRefresh shows the empty view before bindEntry; bindEntry replaces it
	 * with the tools holder's list, which the grid, listeners and delete dialog then share.
	 */
	List historyList = new ArrayList();
	TextView emptyView;

	public final void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
	}

	final void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onResumeRefresh() {
		super.onResumeRefresh();
		if (null != historyList && historyList.size() == 0) {
			showEmptyView();
		} else
			hideEmptyView();
	}

	@Override
	public void bindEntry(EngineEvent params) {
		addView(emptyView, fullParams);
		showSlide();

		setTitle3(getResources().getString(ResourceIndex.lookupId("R.string.historical")));

		historyList = AppUtils.getToolsHolder().getHistoryList();

		gridView = (GridView) View.inflate(context, ResourceIndex.lookupId("R.layout.mosaic_gridview"), null);
		// A transparent selector, color 0, keeps the grid from drawing a highlight behind pressed
		// cells.
		gridView.setSelector(new ColorDrawable(0));
		hasSlideLayout.addView(gridView, fullParams);
		listAdapter = new HistoryAdapter(context);
		gridView.setAdapter(listAdapter);
		gridView.setOnItemClickListener(new HistoryItemClickListener2(this));

		gridView.setOnItemLongClickListener(new HistoryItemLongClickListener2(this));
	}

	/**
	 * position indexes historyList directly, since the grid has no header row; name fills the
	 * message, and the dialog uses the context from ActivityStack.peekTop().
	 */
	void confirmDelete(int position, String name) {
		new AlertDialogBuilder((Context) ActivityStack.peekTop().get())
				.setMessage(getResources().getString(ResourceIndex.lookupId("R.string.historical_delete")) + " " + name + " ?")
				.setPositiveButton(ResourceIndex.lookupId("R.string.positive"), new HistoryDeleteListener(this, position))
				.setNegativeButton(ResourceIndex.lookupId("R.string.cancle"), new HistoryCancelListener(this)).create().show();
	}

	class HistoryAdapter extends BaseAdapter {
		int count;
		Context context;

		public HistoryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the shared historyList each time, so removals by HistoryDeleteListener shrink
			// the grid on the next notifyDataSetChanged.
			count = historyList.size();
			return count;
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews views;
			if (convertView == null) {
				views = new ModuleViews();
				// Cells are inflated once and reused through the ModuleViews tag; titles are
				// single-line at the module's textSize.
				convertView = View.inflate(context, ResourceIndex.lookupId("R.layout.mosaic_gridview_item"), null);
				views.logoImage = (SpotliveImageView) convertView.findViewById(ResourceIndex.lookupId("R.id.ItemImage"));
				views.titleText = (TextView) convertView.findViewById(ResourceIndex.lookupId("R.id.ItemText"));
				views.titleText.setTextSize(textSize);
				views.titleText.setSingleLine();
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}

			History historyView = (History) historyList.get(position);
			views.mediaHelper = AppUtils.createRequestParams(historyView.getAppId() + "", "1", AppSettings.imageSizeSpec, "transitionicon",
					"0_0");
			String url = AppUtils.buildImageUrl(currentItemInfo, historyView.getModifyTime(), views.mediaHelper);
			// The image request uses the app id, mode "1" and the "transitionicon" type, and the
			// URL carries the history's modify time.
			views.logoImage.loadImage("true", url, views.mediaHelper, null, AppSettings.imageLoadMode);
			String appName = historyView.getAppName();
			// An empty or missing app name shows as "No title".
			appName = (appName == null || appName.equals("")) ? "No title" : appName;
			views.titleText.setText(appName);
			return convertView;
		}
	}

}
