/*
 * Lists the child items of the bound entry in rows of columnCount items each, below a slide view
 * header. bindEntry builds the list and adapter after the base bind has set currentEntry. onHide
 * reloads the items and redraws the list. The adapter groups items by row position, and each row
 * view receives its slice of the list.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.view.ListItemIncludMultipleItemView;

import java.util.ArrayList;
import java.util.List;

public class MultiItemListModule extends SpotliveModule {
	int columnCount;
	ListView listView5;
	MultiItemAdapter adapter;
	List<Item> items = new ArrayList<Item>();

	public MultiItemListModule(Context context) {
		super(context);
		// Three items per row; the adapter also defaults to 3 and is given this value on each bind
		// and each hide.
		columnCount = 3;
		slideView = new SlideViewModule(context);
		listView5 = new ListView(context);
	}
	
	@Override
	public void onRelease() {
		super.onRelease();
		if(listView5 != null) listView5 = null;
	}

	@Override
	public void onHide() {
		super.onHide();
		if (adapter != null) {
			adapter.setColumnCount(columnCount);
			adapter.reload();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void bindEntry(com.dalrator.sdk.engine.event.EngineEvent entry) {
		super.bindEntry(entry);
		resetContent();
		slideScroll.setVisibility(View.GONE);
		listContainer.addView(listView5, fullParams);

		listView5.addHeaderView(slideView);
		adapter = new MultiItemAdapter(context);
		adapter.setColumnCount(columnCount);
		adapter.reload();
		listView5.setAdapter(adapter);
		listView5.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		listView5.setDividerHeight(0);
		listView5.setItemsCanFocus(true);
	}

	class MultiItemAdapter extends BaseAdapter {

		int rowCount;
		List items;
		int columnCount = 3;
		Context context;

		public MultiItemAdapter(Context context) {
			this.context = context;
			reload();
		}

		/**
		 * Items are the children of the current entry, so currentEntry must be set before
		 * the adapter is built or reloaded.
		 */
		public void reload() {
			// The old list is cleared and then replaced by the sorted query result for the entry's
			// id.
			if (items == null) items = new ArrayList();
			items.clear();
			items = AppUtils.queryItemsSorted(
					MultiItemListModule.this.currentEntry.getItemId().longValue(), 0, 1);
		}

		public void setColumnCount(int columnCount) {
			this.columnCount = columnCount;
		}

		@Override
		public int getCount() {
			int len = items.size();
			if (len == 0) rowCount = 0;
			// Rows are rounded up. For 7 items in 3 columns, 7 / 3 gives 2 full rows plus one
			// more, so 3 rows; 0 items give 0 rows.
			if (len % columnCount == 0)
				rowCount = len / columnCount;
			else
				rowCount = len / columnCount + 1;
			return rowCount;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Row views are reused when recycled; each call sets the row's items and binds them
			// again.
			if (view == null)
				view = new ListItemIncludMultipleItemView(
						context,
						MultiItemListModule.this.currentItemInfo);
			int cp = position - 1;

			ListItemIncludMultipleItemView multipleItemView = ((ListItemIncludMultipleItemView) view);
			multipleItemView.setItems(itemsForRow(position), columnCount);
			((ListItemIncludMultipleItemView) view).bindItems();
			return view;
		}

		/** Items shown in the given row, at most columnCount of them. */
		private List itemsForRow(int row) {
			// Row r covers indices r*columnCount to (r+1)*columnCount-1, cut off at the end of the
			// list; with 7 items and 3 columns, row 2 gets index 6 only.
			List items = new ArrayList();
			int i = columnCount * row;
			for (; i < (row + 1) * columnCount && i <= this.items.size() - 1; i++)
				items.add(this.items.get(i));

			return items;
		}
	}

	@Override
	public void teardown() {
		
	}
}
