/*
 * Lists the current entry's items under a slide header, with a search header that is shown only
 * when the entry has child items of type "22". bindEntry builds the search header, adds slideView
 * as a list header, attaches the list and installs ItemAdapter and the listeners. bindEntry has to
 * run before onDataReady or onStateExit, because both use adapter and searchHeader. Those two
 * methods reload the first page with queryItemsSorted(entryId, 50, 1) and notify the adapter. The
 * adapter reads the outer items and positions fields: positions records rows whose image load
 * started while scrolling was false, and only those rows load images while scrolling is true.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;
import com.dalrator.sdk.ui.module.task.ShopItemTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.callback.StateCallback;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class StreamlineModule extends SpotliveModule implements StateCallback {

	/**
	 * Both constructors create listView and items, which bindEntry and the adapter use.
	 */
	public StreamlineModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
		items = new ArrayList<Item>();
	}

	public StreamlineModule(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new RefreshListView(context);
		items = new ArrayList<Item>();
	}

	/**
	 * Cancelled together with loadTask2 in onRelease through AppUtils.cancelTask.
	 */
	ItemUpdateTask loadTask;
	int scrollState;
	/**
	 * Set back to false in onRelease and onStateExit.
	 */
	boolean loading = false;
	int lastPosition = -1;
	/**
	 * Holds row positions as boxed Integers. contains(position) autoboxes the int, so matching
	 * goes by value. add does not check for duplicates, so a position can appear more than once.
	 */
	List positions = new ArrayList();
	/**
	 * Replaced as a whole by each query result rather than changed in place.
	 */
	List items;
	RelativeLayout searchHeader;
	EditText searchEdit;
	TextView searchText;
	ItemAdapter adapter;
	ShopItemTask loadTask2;

	@Override
	public void onDataReady() {
		// The list is reloaded and the adapter notified before the parent handler runs. Afterwards
		// the search header is checked again, because the child count may have changed.
		items = AppUtils.queryItemsSorted(currentEntry.getEntryId().longValue(),
				50, 1);
		adapter.notifyDataSetChanged();
		super.onDataReady();
		if (hasItems()) {
			showSearchHeader();
		} else {
			hideSearchHeader();
		}
	}

	@Override
	public void onRelease() {
		super.onRelease();
		viewList.add(searchHeader);
		viewList.add(searchEdit);
		viewList.add(searchText);

		AppUtils.cancelTask(loadTask);
		AppUtils.cancelTask(loadTask2);
		loading = false;
	}

	private boolean hasItems() {
		// Runs a new query on every call instead of reading items. The result is true when at
		// least one child of type "22" exists, with third argument 0.
		List tmp = AppUtils.getChildItems(currentEntry.getEntryId(),
				"22", 0);
		return tmp.size() > 0;
	}

	private void showSearchHeader() {
		searchHeader.setVisibility(View.VISIBLE);
	}

	private void hideSearchHeader() {
		searchHeader.setVisibility(View.GONE);
	}

	/**
	 * Must run before bindEntry adds searchHeader, and before showSearchHeader or
	 * hideSearchHeader, since both of those dereference it. It also creates slideView, which
	 * bindEntry adds as a list header.
	 */
	private void initSearchHeader() {
		slideView = new SlideViewModule(context);
		resetState();
		slideScroll.setVisibility(View.GONE);
		searchHeader = (RelativeLayout) View.inflate(context, ResourceIndex
				.lookupId("R.layout.search_header_view"), null);
		searchEdit = (EditText) searchHeader.findViewById(ResourceIndex
				.lookupId("R.id.search_edit_header_view"));
		searchText = (TextView) searchHeader.findViewById(ResourceIndex
				.lookupId("R.id.search_text"));
		// The listener gets this module, so the click handler can reach its state.
		searchText.setOnClickListener(new StreamlineClickListener(this));
	}

	@Override
	public void bindEntry(EngineEvent e) {
		super.bindEntry(e);
		initSearchHeader();
		// 仅有 items 时 显示 searchHeader
		listContainer.addView(searchHeader, titleBarParams);
		// The slide header is added to the list before the adapter is set.
		listView.addHeaderView(slideView);
		listContainer.addView(listView, fullParams);
		if (hasItems()) {
			showSearchHeader();
		} else {
			hideSearchHeader();
		}
		adapter = new ItemAdapter(context);
		listView.setAdapterAndUpdateTime(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new StreamlineItemClickListener(this));
		listView.setOnScrollListener(new StreamlineScrollListener(this));
	}

	@Override
	public void onStateEnter() {
	}

	@Override
	public void onStateExit() {
		// Hides the load-more footer and clears loading. It then reloads the first page and always
		// notifies the adapter, even if the row count is unchanged.
		loadMoreLayout.setVisibility(View.GONE);
		loading = false;
		items = AppUtils.queryItemsSorted(currentEntry.getEntryId().longValue(),
				50, 1);
		adapter.notifyDataSetChanged();
	}

	class ItemAdapter extends BaseAdapter {

		public ItemAdapter(Context context) {
			this.context = context;
		}

		int count;
		Context context;
		ImageOptions imageStyle;
		boolean scrolling = false;

		public void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
		}

		@Override
		public int getCount() {
			// An empty list triggers one more query before returning. For an entry with no stored
			// rows, each getCount call runs that extra query and still returns 0.
			count = items.size();
			if (count == 0) {
				items = AppUtils.queryItemsSorted(currentEntry.getEntryId().longValue(),
						50, 1);
				count = items.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; getItemId below returns 0 for every row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews holder;
			Item item = (Item) items.get(position);
			if (convertView == null) {
				holder = new ModuleViews();
				convertView = View.inflate(context, ResourceIndex
						.lookupId("R.layout.streamline_listview_item"), null);
				// imageStyle is built once, from the item of the first row inflated: height 0 and
				// width from computeImageSize. All later rows reuse it.
				if (imageStyle == null) {
					imageStyle = new ImageOptions();
					imageStyle.setHeight(0);
					ImageOptions imageOptions = AppUtils.computeImageSize(
							SpotliveTabBarRootActivity.getScreenWidth(), item);
					imageStyle.setWidth(imageOptions.getWidth());
				}

				holder.logoImage = (SpotliveImageView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.stream_listview_item_img"));
				holder.titleText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.stream_listview_item_title"));
				holder.priceText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.stream_listview_item_subtitle"));
				holder.titleText.setTextSize(AppSettings.textSize);
				holder.priceText.setTextSize(AppSettings.textSize - 2);
				holder.titleText.setTextColor(AppSettings.titleColor);
				holder.priceText.setTextColor(AppSettings.subtitleColor);
				convertView
						.setBackgroundResource(ResourceIndex
								.lookupId("R.drawable.streamline_listview_bg_item"));
				convertView.setTag(holder);
			} else {
				holder = (ModuleViews) convertView.getTag();

			}
			// Each bind recomputes the size from the row's own item, so recycled views get the
			// right dimensions for their new item.
			ImageOptions imageOptions = AppUtils.computeImageSize(
					SpotliveTabBarRootActivity.getScreenWidth(), item);
			holder.logoImage.setLayoutParams(new LinearLayout.LayoutParams(imageOptions
					.getWidth(), imageOptions.getHeight()));
			holder.titleText.setText(item.getTitle());

			// An empty subtitle hides the second line. A null subtitle would throw here, because
			// equals is called on it.
			if (item.getSubtitle().equals("")) {
				holder.priceText.setVisibility(View.GONE);
			} else {
				holder.priceText.setVisibility(View.VISIBLE);
				holder.priceText.setText(item.getSubtitle());
			}

			// while scrolling, positions not loaded yet only show the default image
			if (scrolling && !positions.contains(position)) {
				holder.logoImage.setImageResource(AppSettings.defaultImageRes);
			} else {
				// The position is recorded only when not scrolling. While scrolling, a row loads
				// its real image only if it loaded once before.
				if (!scrolling)
					positions.add(position);
				holder.mediaHelper = AppUtils.createMediaHelper(((item.getItemId()) + ""),
						"0", AppSettings.mediaSize, "streamline", "0_0");
				// The cache key combines currentItemInfo, the item time and the media helper built
				// from the item id.
				String key = AppUtils.getImageCacheKey(currentItemInfo, item.getTime(),
						holder.mediaHelper);
				holder.logoImage.loadImage(item
						.getImage(), key, holder.mediaHelper,
						imageStyle, Integer.valueOf(AppSettings.defaultImageRes));
			}
			return convertView;
		}
	}

}
