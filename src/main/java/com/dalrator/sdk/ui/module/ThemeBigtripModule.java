/*
 * Shows the current entry's items as a list of images, with slideView as a header. That header is
 * zero-padded and has markDismissed called on it. loadItems queries the first page (entryId, 50,
 * 1) and sets the divider height from the result. bindEntry, onDataReady and onStateExit all go
 * through loadItems. BigtripAdapter shares the outer items and positions fields; it uses positions
 * the same way to skip image loads for rows not yet loaded while scrolling is true. Only the
 * single-argument constructor sets up listView, imageStyle and slideView; the AttributeSet
 * constructor only calls the parent.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.engine.event.EngineEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.callback.StateCallback;
import com.dalrator.sdk.ui.view.RefreshListView;
import com.dalrator.sdk.user.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ThemeBigtripModule extends SpotliveModule implements StateCallback {

	public ThemeBigtripModule(Context context) {
		super(context);
		listView = new RefreshListView(context);
		// All three scaleSize arguments are 0. The int result becomes the divider height whenever
		// more than one item is listed.
		dividerPadding = (int) (AppUtils.scaleSize(0.0F, 0.0F, 0.0F));
		Drawable localColorDrawable = new ColorDrawable(-65536);
		// An alpha of 25 out of 255 makes the divider mostly transparent.
		localColorDrawable.setAlpha(25);
		listView.setDivider(localColorDrawable);
		// A ColorDrawable of 0 has zero alpha, so pressed rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		imageStyle = new ImageOptions();
		imageStyle.setHeight(0);
		imageStyle.setWidth(SpotliveTabBarRootActivity.getScreenWidth());
		slideView = new SlideViewModule(context);
		slideView.setPadding(0, 0, 0, 0);
		slideView.markDismissed();
	}

	public ThemeBigtripModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	boolean loading = false;
	BigtripAdapter adapter;
	List items;
	int dividerHeight;
	int count;
	List positions = new ArrayList();
	int dividerPadding;
	ItemUpdateTask loadTask;
	private ImageOptions imageStyle;

	@Override
	public void onRelease() {
		super.onRelease();
		AppUtils.cancelTask(loadTask);
		// positions is set to null here, so any getView call after release would fail at
		// positions.contains.
		if (positions != null) {
			positions.clear();
			positions = null;
		}
	}

	@Override
	public void onDataReady() {
		loadItems();
		adapter.notifyDataSetChanged();
		super.onDataReady();
	}

	/**
	 * Any old list is emptied before the field is reassigned to the query result. With exactly one
	 * item the divider height is 0; with zero items or two or more it is dividerPadding.
	 */
	private void loadItems() {
		if (items == null) {
			items = new ArrayList();
		} else {
			items.clear();
		}
		items = AppUtils.queryItemsSorted(currentEntry.getEntryId().longValue(),
				50, 1);
		if (items.size() == 1) {
			listView.setDividerHeight(0);
		} else {
			listView.setDividerHeight(dividerPadding);
		}
	}

	@Override
	public void releaseResources() {
		// Drops items and listView and cancels loadTask if it is not already cancelled. After
		// this, getCount and loadItems can no longer be used.
		super.releaseResources();
		if (items != null) {
			items.clear();
			items = null;
		}

		if (listView != null) {
			listView = null;
		}

		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	public void bindEntry(EngineEvent e) {
		super.bindEntry(e);

		resetState();
		slideScroll.setVisibility(View.GONE);
		listContainer.addView(listView, fullParams);
		// Runs before the adapter is created, so items is non-null when getCount is first called.
		loadItems();
		adapter = new BigtripAdapter(context);
		listView.addHeaderView(slideView);
		listView.setAdapterAndUpdateTime(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(new BigtripItemClickListener(this));
		// The listeners get this module, so they can reach adapter and loading.
		listView.setOnScrollListener(new BigtripScrollListener(this));
	}

	@Override
	public void onStateEnter() {
	}

	@Override
	public void onStateExit() {
		loadMoreLayout.setVisibility(View.GONE);
		loading = false;
		// The old size is read before the reload. The adapter is notified only when the reload
		// changes the row count, e.g. 10 to 12 or 12 to 10 but not 12 to 12.
		int count = items.size();
		loadItems();
		if (items.size() != count) {
			adapter.notifyDataSetChanged();
		}
	}

	class BigtripAdapter extends BaseAdapter {
		public BigtripAdapter(Context context) {
			this.context = context;
		}

		int count;
		Context context;
		boolean scrolling = false;

		public void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
		}

		/**
		 * Only delegates: pausing has the same effect as scrolling.
		 */
		public void setPaused(boolean paused) { setScrolling(paused); }

		@Override
		public int getCount() {
			// Unlike a requerying adapter, this reports the current list size as it is, so an
			// empty list gives 0 rows.
			count = items.size();
			return count;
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
			ModuleViews holder;
			Item item = (Item) items.get(position);
			if (convertView == null) {
				holder = new ModuleViews();
				convertView = View
						.inflate(context, ResourceIndex
								.lookupId("R.layout.bigtrip_list_item"), null);
				holder.logoImage = (SpotliveImageView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.bigtrip_item_img"));
				holder.titleText = (TextView) convertView
						.findViewById(ResourceIndex
								.lookupId("R.id.bigtrip_item_title"));
				holder.titleText.setTextSize(AppSettings.textSize-1);
				holder.titleText.setTextColor(AppSettings.itemTitleColor);
				// For APP_KEY_18 each row's separator line is hidden. This happens only at
				// inflation, and recycled rows keep the change.
				if (EngineCore.uniKey.equals("APP_KEY_18")){
					convertView.findViewById(ResourceIndex.lookupId("R.id.bigtrip_item_line")).setVisibility(View.GONE);
				}

				convertView.setTag(holder);
			} else {
				holder = (ModuleViews) convertView.getTag();

			}

			ImageOptions imageOptions = AppUtils.computeImageSize(
					SpotliveTabBarRootActivity.getScreenWidth(), item);
			holder.logoImage.setLayoutParams(new LinearLayout.LayoutParams(imageOptions
					.getWidth(), imageOptions.getHeight()));

			// Only the exact string "1" hides the title; any other value shows it.
			if (item.getHideTitle().equals("1")) {
				holder.titleText.setVisibility(View.GONE);
			} else {
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(item.getTitle());
			}

			// while scrolling, positions not loaded yet only show the default image
			if (scrolling && !positions.contains(position)) {
				holder.logoImage.setImageResource(AppSettings.defaultImageRes);
			} else {
				if (!scrolling)
					positions.add(position);
				holder.mediaHelper = AppUtils.createMediaHelper(((item.getItemId()) + ""),
						"0", AppSettings.mediaSize, "slide", "0_0");
				String key = AppUtils.getImageCacheKey(currentItemInfo, item.getTime(),
						holder.mediaHelper);
				// Passes null instead of an ImageOptions style, so imageStyle built in the
				// constructor is not used here.
				holder.logoImage.displayImage(
						item.getImage(),
						key, holder.mediaHelper,
						null,
						Integer.valueOf(AppSettings.defaultImageRes), true);
			}
			return convertView;
		}
	}
}
