/*
 * Shows a grid of child items under a header row. createView builds the header and the grid once
 * and returns the same container on later calls. refresh then queries the current item's children
 * and binds them. bindItems caps the grid at maxItems. It shows the header's check image and more
 * text only when more children exist, and wires that text to SubtitleMoreListener; grid taps go to
 * ListItemClickListener. Each cell shows an image, an optional title and a subtitle. createView
 * must run before refresh, because bindItems writes to the views createView makes.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class SubtitleItemGrid extends BaseModule implements ModuleView {

	LinearLayout container;
	DalratorGridView gridView;
	TextView titleView;
	TextView checkTextView;
	RelativeLayout moreLayout;
	List items;

	SubtitleItemAdapter adapter;

	/**
	 * The grid has three columns of equal width. maxItems is how many children the grid shows
	 * before the more link appears, and SubtitleMoreListener passes it on as the start index.
	 */
	int columns = 3, maxItems = 9;
	FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public SubtitleItemGrid(Context context) {
		super(context);
		// When EngineCore.uniKey equals this literal, the cap rises from 9 to 20.
		if (EngineCore.uniKey.equals("YOUR_APP_KEY"))
			maxItems = 20;
	}

	@Override
	public View createView(Item currentItem) {
		// currentItem is updated on every call, but the views are built only on the first call;
		// later calls return the same container.
		this.currentItem = currentItem;
		if (container == null) {
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);

			moreLayout = (RelativeLayout) View.inflate(context,
					ResourceIndex.lookupId("R.layout.macro_more_layout"), null);
			// The header's bottom line is turned on here once and stays visible.
			moreLayout
					.findViewById(
							ResourceIndex
									.lookupId("R.id.macro_more_check_bottom_line"))
					.setVisibility(View.VISIBLE);
			titleView = (TextView) moreLayout.findViewById(ResourceIndex
					.lookupId("R.id.macro_more_title"));

			checkTextView = (TextView) moreLayout.findViewById(ResourceIndex
					.lookupId("R.id.macro_more_check_txt"));

			titleView.setTextSize(titleTextSize);
			titleView.setTextColor(AppSettings.titleTextColor);

			// Column width is an even share of the screen width; a 1080-pixel screen gives 1080 /
			// 3 = 360.
			int itemSize = SpotliveTabBarRootActivity.getScreenWidth() / columns;
			gridView = (DalratorGridView) View.inflate(context,
					ResourceIndex.lookupId("R.layout.touchset_gridview"), null);
			// The color resource behind the grid shows through the 1-pixel vertical and horizontal
			// gaps, drawing lines between cells.
			gridView.setBackgroundColor(context.getResources().getColor(
					ResourceIndex.lookupId("R.color.gary_fengexian")));
			gridView.setVerticalSpacing(1);
			gridView.setHorizontalSpacing(1);
			gridView.setColumnWidth(itemSize);
			gridView.setNumColumns(columns);

			container.addView(moreLayout, gridParams);
			container.addView(gridView, gridParams);
		}
		return container;
	}

	/**
	 * items keeps the full list of children, and the adapter's getView indexes into it by
	 * position.
	 */
	private void bindItems(Item currentItem) {
		items = AppUtils
				.queryItemsSorted(currentItem.getItemId().longValue(), 0, 1);
		List<Item> itemsToShow = new ArrayList<Item>();
		// With 12 children and maxItems 9, the first 9 are copied into a new list; with 9 or
		// fewer, the queried list is shown whole.
		if (items.size() > maxItems) {
			for (int i = 0; i < maxItems; i++) {
				itemsToShow.add((Item) items.get(i));
			}
		} else {
			itemsToShow = items;
		}
		// When there is overflow, the header stays visible even with the title hidden, so the
		// check image and more text can still be reached.
		if (items.size() > maxItems) {
			moreLayout.setVisibility(View.VISIBLE);
			if (AppUtils.isTitleHidden(currentItem))
				titleView.setVisibility(View.GONE);
			else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setPadding(padding, paddingTop, padding, paddingBottom);
			}
			moreLayout.findViewById(
					ResourceIndex.lookupId("R.id.macro_more_check_img"))
					.setVisibility(View.VISIBLE);
			checkTextView.setVisibility(View.VISIBLE);
			checkTextView
					.setOnClickListener(new SubtitleMoreListener(this,
							currentItem));
		} else {
			// With no overflow and a hidden title, the header has nothing to show and is removed;
			// otherwise it shows only the title, without the check image or text.
			if (AppUtils.isTitleHidden(currentItem))
				moreLayout.setVisibility(View.GONE);
			else {
				moreLayout.setVisibility(View.VISIBLE);
				moreLayout.findViewById(
						ResourceIndex.lookupId("R.id.macro_more_check_img"))
						.setVisibility(View.GONE);
				titleView.setPadding(padding, paddingTop, padding, paddingBottom);
				checkTextView.setVisibility(View.GONE);
			}
		}
		titleView.setText(currentItem.getTitle());
		// A new adapter is made on each bind, so the grid shows the latest query.
		adapter = new SubtitleItemAdapter(context, itemsToShow);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ListItemClickListener(this));
	}

	class SubtitleItemAdapter extends BaseAdapter {

		Context context;
		List items;
		RelativeLayout cellView;
		LinearLayout.LayoutParams imageParams;
		AbsListView.LayoutParams cellParams;
		ImageOptions imageConfig;

		int imageSize = 0;

		/**
		 * Image side is a quarter of the screen width and cell height a third. At 1080 pixels that
		 * is a 270-pixel image in a 360-pixel-tall cell, which matches the 360-pixel column width.
		 */
		public SubtitleItemAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
			imageSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;

			imageConfig = new ImageOptions();
			imageConfig.setWidth(imageSize);
			imageConfig.setHeight(imageSize);

			imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
			imageParams.gravity = Gravity.CENTER_HORIZONTAL;

			cellParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, SpotliveTabBarRootActivity.getScreenWidth() / 3);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position itself, not the Item, and getItemId returns 0 for every row.
		 */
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
			SubtitleItemViewHolder viewHolder = null;
			// A cell is inflated and styled only when there is no view to recycle. The holder
			// stored as its tag lets a recycled cell skip the findViewById lookups.
			if (convertView == null) {
				viewHolder = new SubtitleItemViewHolder();
				cellView = (RelativeLayout) View
						.inflate(
								context,
								ResourceIndex
										.lookupId("R.layout.touch_gridview_3x3_img_title_sub"),
								null);
				cellView.setGravity(Gravity.CENTER);

				viewHolder.image = (SpotliveImageView) cellView
						.findViewById(ResourceIndex
								.lookupId("R.id.touch_gridview_3x3_img_title_sub_img"));
				viewHolder.title = (TextView) cellView
						.findViewById(ResourceIndex
								.lookupId("R.id.touch_gridview_3x3_img_title_sub_title"));
				viewHolder.subtitle = (TextView) cellView
						.findViewById(ResourceIndex
								.lookupId("R.id.touch_gridview_3x3_img_title_sub_subtitle"));

				viewHolder.image.setLayoutParams(imageParams);

				viewHolder.title.setTextColor(AppSettings.itemTitleColor);

				viewHolder.subtitle.setTextColor(AppSettings.itemSubtitleColor);

				// Cell text is sized below the header's: with a title size of 16, the title is 13
				// and the subtitle 12.
				viewHolder.title.setTextSize(titleTextSize - 3);
				viewHolder.subtitle.setTextSize(titleTextSize - 4);
				viewHolder.subtitle.setVisibility(View.VISIBLE);

				cellView.setLayoutParams(cellParams);
				convertView = cellView;

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SubtitleItemViewHolder) convertView.getTag();
			}

			// Reads the module's full list rather than the adapter's; the shown list is a prefix
			// of it, so positions match.
			Item item = (Item) SubtitleItemGrid.this.items.get(position);
			// Visibility is set in both branches, so a recycled cell whose title was hidden shows
			// it again for the next item.
			if (AppUtils.isTitleHidden(item))
				viewHolder.title.setVisibility(View.GONE);
			else {
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.title.setText(item.getTitle());
				viewHolder.title.setSingleLine();
				viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
			}

			// The image request and URL are rebuilt on each bind, so a recycled cell loads the new
			// item's image. selectedItem, set by refresh, goes into the URL.
			viewHolder.imageTask = AppUtils.createRequestParams(item.getItemId()
					+ "", "1", AppSettings.imageRequestType, "explorer", "0_0");
			String imgUrl = AppUtils.buildItemImageUrl(selectedItem, item.getTime() + "",
					viewHolder.imageTask);
			viewHolder.image.loadImage(item.getImage(),
					imgUrl, viewHolder.imageTask, imageConfig,
					AppSettings.defaultImage, true);

			viewHolder.subtitle.setText(item.getSubtitle());
			viewHolder.subtitle.setSingleLine();
			viewHolder.subtitle.setEllipsize(TextUtils.TruncateAt.END);
			return convertView;
		}
	}

	class SubtitleItemViewHolder {
		SpotliveImageView image;
		TextView title;
		TextView subtitle;
		ImageRequest imageTask;
	}

	@Override
	public void refresh() {
		// selectedItem is set before binding because getView builds each cell's image URL from it.
		selectedItem = currentItem;
		bindItems(currentItem);
	}
}
