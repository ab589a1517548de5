/*
 * Lists countries from CountryManager as plain padded text rows and routes taps to
 * ItemClickListener. bindEntry must run before the list is shown. It sets the title from keyword,
 * attaches the list view created in the constructor, loads and parses the matching countries into
 * items, and installs the adapter and the click listener. The adapter and the listener both index
 * items by position.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.CountryManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.AppInfoTask;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.CountryInfo;

import java.util.List;

public class ItemListModule extends SpotliveModule {
	/**
	 * Stays null until bindEntry parses the countries; getCount relies on it being set.
	 */
	List items;
	String keyword = "";

	/**
	 * Holds the last task started by ItemClickListener, so that a busy task blocks new taps.
	 */
	AppInfoTask task;

	public ItemListModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
	}

	public void bindEntry(EngineEvent event) {
		setTitle3(keyword);
		listContainer.addView(listView, fullParams);
		items = CountryManager.parseCountries(CountryManager.loadMatchCountry());
		listAdapter = new ItemAdapter();
		listView.setAdapterAndUpdateTime(listAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	class ItemAdapter extends BaseAdapter {
		/**
		 * Padding applied to all four sides of a row, scaled from 12 to fit the screen.
		 */
		int padding = (int) AppUtils
				.scaleByScreen((float) 12, 0, 0);

		public ItemAdapter() {
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int paramInt) {
			return paramInt;
		}

		public long getItemId(int paramInt) {
			return 0L;
		}

		public View getView(int paramInt, View paramView,
				ViewGroup paramViewGroup) {
			ModuleViews itemView = null;
			// A new row is a bare TextView that holds its own ModuleViews tag. Recycled rows reuse
			// that tag.
			if (paramView == null) {
				itemView = new ModuleViews();
				itemView.titleText = new TextView(context);
				itemView.titleText.setPadding(padding, padding, padding,
						padding);
				paramView = itemView.titleText;
				paramView.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));
				paramView.setTag(itemView);
			} else {
				itemView = (ModuleViews) paramView.getTag();
			}
			itemView.titleText.setText(((CountryInfo) items.get(paramInt)).getName());
			return paramView;
		}

	}
}
