/*
 * Searches places with the Baidu map SDK's PoiSearch and lists the hits by name and address.
 * initViews wires the search field to PoiSearchTextListener and PoiSearchTouchListener. It also
 * registers searchListener for search results and PoiItemClickListener for taps, and hands
 * ResultAdapter the same list object that results holds. returnResult stores one string in the
 * launching intent and marks it as the OK result without closing the screen. The PoiSearch
 * instance is created in initViews and destroyed in onDestroy.
 */
package com.dalrator.sdk.ui.stage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.stage.base.DalratorActivity;
import com.dalrator.sdk.ui.view.EditText_Login;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

//完成地址搜索和位置标定
public class PoiSearchActivity extends DalratorActivity {
	/**
	 * Adapter over a list of PoiInfo; it starts with its own empty list, so getCount is 0 until
	 * setItems is called.
	 */
	class ResultAdapter extends BaseAdapter {
		List items = new ArrayList();

		/**
		 * Keeps the passed list itself, not a copy, so in this activity the adapter and the
		 * results field share one list.
		 */
		public void setItems(List items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResultHolder holder;
			if (convertView == null) {
				holder = new ResultHolder();
				convertView = View.inflate(PoiSearchActivity.this,
						ResourceIndex.lookupId("R.layout.poi_search_item"),
						null);
				holder.nameText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.search_popup_item_name"));
				holder.addressText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.search_popup_item_address"));
				convertView.setTag(holder);

				holder.nameText.setTextSize(AppSettings.listPageSize - 3);
				holder.addressText.setTextSize(AppSettings.listPageSize - 5);

				holder.nameText.setTextColor(getResources().getColor(
						ResourceIndex.lookupId("R.color.screen_title")));
				holder.addressText.setTextColor(AppSettings.addressColor);
			} else {
				holder = (ResultHolder) convertView.getTag();
			}
			PoiInfo info = (PoiInfo) items.get(position);
			holder.nameText.setText((info.name));
			holder.addressText.setText((info.address));
			return convertView;
		}
	}

	static class ResultHolder {
		TextView nameText;
		TextView addressText;

	}

	EditText_Login searchEdit;

	PoiSearch poiSearch;

	LinearLayout mainLayout;

	List results;

	/**
	 * Created together with the activity object, before onCreate runs, and registered with
	 * poiSearch in initViews.
	 */
	OnGetPoiSearchResultListener searchListener = new PoiSearchResultListener(
			this);

	ListView listView;

	ResultAdapter resultAdapter;

	ImageView backImageView;

	LinearLayout.LayoutParams backImageViewLayoutParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIndex.lookupId("R.layout.poi_search"));
		initViews();
	}

	private void initViews() {
		results = new ArrayList();
		searchEdit = (EditText_Login) findViewById(ResourceIndex
				.lookupId("R.id.poi_search_key"));
		searchEdit.setTextSize(AppSettings.listPageSize - 2);
		mainLayout = (LinearLayout) findViewById(ResourceIndex
				.lookupId("R.id.poi_search_main"));
		backImageView = (ImageView) findViewById(ResourceIndex
				.lookupId("R.id.poi_search_back"));
		// The back icon is 70% of the title bar height by integer division, e.g. a 90 px bar gives
		// 63 px.
		int tenSizeTitleHeight = AppSettings.titleBarHeight * 7 / 10;
		backImageViewLayoutParams = new LinearLayout.LayoutParams(
				tenSizeTitleHeight, tenSizeTitleHeight);
		backImageViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		backImageView.setLayoutParams(backImageViewLayoutParams);
		setupBackButton(backImageView);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppSettings.titleBarHeight);
		mainLayout.setLayoutParams(mainLayoutParams);

		searchEdit.setTextChangeListener(new PoiSearchTextListener(this));
		searchEdit
				.setOnTouchListener(new PoiSearchTouchListener(this));
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(searchListener);
		listView = (ListView) findViewById(ResourceIndex
				.lookupId("R.id.poi_search_listview"));
		resultAdapter = new ResultAdapter();
		resultAdapter.setItems(results);

		listView.setAdapter(resultAdapter);
		// Called while the result list is still empty.
		AppUtils.setListViewHeight(listView);
		listView.setOnItemClickListener(new PoiItemClickListener(this));
	}

	private void setupBackButton(ImageView back_button) {
		back_button.setEnabled(true);
		back_button.setClickable(true);
		back_button.setImageResource(ResourceIndex
				.lookupId("R.drawable.back_icon"));
		back_button.setOnClickListener(new PoiBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// poiSearch is assigned in initViews from onCreate, so it is non-null here once onCreate
		// has completed.
		super.onDestroy();
		poiSearch.destroy();
	}

	void returnResult(String key, String poiAddress2) {
		// Reuses the launching intent, so the result carries its original extras plus this key;
		// the screen stays open until something calls finish.
		Intent intent = getIntent();
		intent.putExtra(key, poiAddress2);
		setResult(RESULT_OK, intent);
	}

}
