/*
 * Shows an entry's rows as a vertical list in which each row is its own module, chosen by the row
 * item's type. bindEntry places the list, with a hidden slide view as its header, into
 * listContainer and loads the rows; onDataReady loads them again. TouchSetAdapter builds a fresh
 * row module on each getView call, creates its view from the row item and refreshes it.
 * releaseResources and onRelease drop the references to the row list and the list view.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.share.api.ShareCallback;
import com.dalrator.sdk.ui.module.SlideViewModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import java.util.List;

public class TouchSetListModule extends SpotliveModule implements ShareCallback {
	private ListView listView8;
	List items;

	@Override
	public void onRelease() {
		super.onRelease();
		if (listView8 != null) {
			listView8 = null;
		}
	}

	public TouchSetListModule(Context context) {
		super(context);
		listView8 = new ListView(context);
		listView8.setLayoutParams(fullParams);
		// Keys other than the literals APP_UNI_KEY_1 and APP_UNI_KEY_2 get a faint gray divider
		// (alpha 25 of 255), with a height from AppUtils.scaleByScreen(16, 0, 0).
		if (!EngineCore.uniKey.equals("APP_UNI_KEY_1") && !EngineCore.uniKey.equals("APP_UNI_KEY_2")) {
			int dividerHeight = (int) AppUtils.scaleByScreen(16, 0, 0);
			Drawable divider1 = new ColorDrawable(Color.GRAY);
			divider1.setAlpha(25);
			listView8.setDivider(divider1);
			listView8.setDividerHeight(dividerHeight);
		}
		listView8.setSelector(new ColorDrawable(Color.TRANSPARENT));

		slideView = new SlideViewModule(context);
		slideView.setPadding(0, 0, 0, 0);
		slideView.markDismissed();
	}

	@Override
	public void bindEntry(EngineEvent entry) {
		super.bindEntry(entry);
		setupLayout();

		// The header is added before reloadItems sets the adapter, the order that older ListView
		// versions require for addHeaderView.
		hideSlide();
		listView8.addHeaderView(slideView);
		listContainer.addView(listView8, fullParams);
		listContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		listView8.setVerticalScrollBarEnabled(false);
		reloadItems();
	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		reloadItems();
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		if (items != null) {
			items.clear();
			items = null;
		}

		if (listView8 != null) {
			listView8 = null;
		}
	}

	/**
	 * Maps the numeric row type to a row module. Types 1 to 14 each select a module class; any
	 * other value, including 0 or a negative number, falls back to ButtonGridModule, the same as
	 * type 11.
	 */
	private ModuleView createRowModule(int type) {
		DebugLog.log("Hood", "type -- >" + type);
		ModuleView rowModule;
		switch (type) {
		case 1:
			rowModule = new MacroListModule(context);
			break;
		case 2:
			rowModule = new ItemListView(context);
			break;
		case 3:
			rowModule = new GridRecommendModule(context);
			break;
		case 4:
			rowModule = new MacroMosaicLeft(context);
			break;
		case 5:
			rowModule = new MacroMosaicRight(context);
			break;
		case 6:
			rowModule = new GridModule(context);
			break;
		case 7:
			rowModule = new HorizontalModule(context);
			break;
		case 8:
			rowModule = new MacroBottomView(context);
			break;
		case 9:
			rowModule = new FlyerGridView(context);
			break;
		case 10:
			rowModule = new FlyerItemView(context);
			break;
		case 11:
			rowModule = new ButtonGridModule(context);
			break;
		case 12:
			rowModule = new ThreeColumnItemGrid(context);
			break;
		case 13:
			rowModule = new SubtitleItemGrid(context);
			break;
		case 14:
			rowModule = new TouchLineModule(context);
			break;
		default:
			rowModule = new ButtonGridModule(context);
			break;
		}
		return rowModule;
	}

	class TouchSetAdapter extends BaseAdapter {
		public TouchSetAdapter() {

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Item touchSet = (Item) items.get(position);

			String touchSetItemType = touchSet.getTouchSetItemType();

			// The row type must be a decimal integer string, or Integer.parseInt throws
			// NumberFormatException.
			int type = Integer.parseInt(touchSetItemType);

			// convertView is not used; every call builds a new module and view. A type 3 row, for
			// example, runs GridRecommendModule.refresh, which loads that row's children and shows
			// their first page.
			ModuleView rowModule = createRowModule(type);

			View row = rowModule.createView(touchSet);

			rowModule.refresh();

			return row;
		}

	}

	/**
	 * Re-queries the rows for the current entry on each call. Under APP_UNI_KEY_5, a single row
	 * also loses the divider height.
	 */
	private void reloadItems() {
		items = AppUtils.getHoodItems(currentEntry.getEntryId(), 0, 1);
		int count = items.size();
		// With no rows, no adapter is created; an existing one is notified.
		if (count == 0) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
			return;
		}
		if (EngineCore.uniKey.equals("APP_UNI_KEY_5") && count == 1) {
			listView8.setDividerHeight(0);
		}

		if (adapter != null)
			adapter.notifyDataSetChanged();
		else {
			adapter = new TouchSetAdapter();
			listView8.setAdapter(adapter);
		}
	}
	
	@Override
	public void onFinish() {
	}

	/**
	 * Created by reloadItems on the first non-empty load and reused by later loads.
	 */
	private TouchSetAdapter adapter;

}
