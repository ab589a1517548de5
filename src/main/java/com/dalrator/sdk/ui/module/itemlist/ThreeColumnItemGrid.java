/*
 * Shows up to maxItems child items in a three-column grid of image-and-title cells under a header
 * row. createView builds the header and the grid once and returns the same container afterwards.
 * refresh queries the current item's children, and bindItems fills the grid through ItemAdapter.
 * The header's check image and more text appear only when there are more than maxItems children;
 * that text opens ThreeColumnMoreListener, and cell taps go to ThreeColumnItemClickListener.
 * refresh must follow createView, since binding writes to the views createView makes.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.DalratorGridView;
import com.dalrator.sdk.user.ImageOptions;
import com.dalrator.sdk.user.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class ThreeColumnItemGrid extends BaseModule implements ModuleView {

	LinearLayout container;
	DalratorGridView gridView;
	TextView titleView;
	TextView checkTextView;
	RelativeLayout moreLayout;
	List items;

	ItemAdapter adapter;

	/**
	 * maxItems caps the grid and is also passed on as the start index by ThreeColumnMoreListener.
	 */
	int columns = 3;
	int maxItems = 15;

	FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public ThreeColumnItemGrid(Context context) {
		super(context);
	}

	@Override
	public View createView(Item currentItem) {
		this.currentItem = currentItem;
		if (container == null) {
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			moreLayout = (RelativeLayout) View.inflate(context,
					ResourceIndex.lookupId("R.layout.macro_more_layout"), null);
			titleView = (TextView) moreLayout.findViewById(ResourceIndex
					.lookupId("R.id.macro_more_title"));
			// The title is hidden here and bindItems never shows it, so the header shows only the
			// check image and more text; the title's text is still set on each bind.
			titleView.setVisibility(View.GONE);

			checkTextView = (TextView) moreLayout.findViewById(ResourceIndex
					.lookupId("R.id.macro_more_check_txt"));

			titleView.setTextSize(titleTextSize);
			titleView.setTextColor(AppSettings.titleTextColor);

			// Column width is an even share of the screen; 1080 pixels gives 360.
			int itemSize = SpotliveTabBarRootActivity.getScreenWidth() / columns;
			gridView = (DalratorGridView) View.inflate(context,
					ResourceIndex.lookupId("R.layout.touchset_gridview"), null);
			// The background is white at alpha 60 out of 255, and the transparent selector gives
			// pressed cells no highlight.
			Drawable d = new ColorDrawable(Color.WHITE);
			d.setAlpha(60);
			gridView.setBackgroundDrawable(d);
			gridView.setColumnWidth(itemSize);
			gridView.setNumColumns(columns);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

			container.addView(moreLayout, gridParams);
			container.addView(gridView, gridParams);
		}
		return container;
	}

	private void bindItems(Item currentItem) {
		// items keeps the full child list, and both the adapter and ThreeColumnItemClickListener
		// index into it by position.
		items = AppUtils
				.queryItemsSorted(currentItem.getItemId().longValue(), 0, 1);
		List<Item> itemsToShow = new ArrayList<Item>();
		// With 20 children and maxItems 15, the first 15 are copied; with 15 or fewer, the queried
		// list is shown whole.
		if (items.size() > maxItems) {
			for (int i = 0; i < maxItems; i++) {
				itemsToShow.add((Item) items.get(i));
			}
		} else {
			itemsToShow = items;
		}
		if (items.size() > maxItems) {
			moreLayout.findViewById(
					ResourceIndex.lookupId("R.id.macro_more_check_img"))
					.setVisibility(View.VISIBLE);
			moreLayout.setPadding(padding, paddingTop, padding, paddingBottom);
			checkTextView.setVisibility(View.VISIBLE);
			checkTextView
					.setOnClickListener(new ThreeColumnMoreListener(this,
							currentItem));
		} else {
			// With no overflow, the check image and text are hidden and the padding is dropped,
			// but moreLayout itself stays visible.
			moreLayout.findViewById(
					ResourceIndex.lookupId("R.id.macro_more_check_img"))
					.setVisibility(View.GONE);
			moreLayout.setPadding(0, 0, 0, 0);
			checkTextView.setVisibility(View.GONE);
		}
		titleView.setText(currentItem.getTitle());

		adapter = new ItemAdapter(context, itemsToShow);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ThreeColumnItemClickListener(this));
	}

	class ItemAdapter extends BaseAdapter {

		Context context;
		List items;
		RelativeLayout cellView;
		RelativeLayout.LayoutParams imageParams;
		AbsListView.LayoutParams cellParams;
		ImageOptions imageConfig;

		int imageSize = 0;
		/**
		 * Inside the adapter this titleTextSize hides the module's field, so cells use the scaled
		 * size set in the constructor while the header uses the module's size.
		 */
		int titleTextSize = 0, cellPadding = 0;

		public ItemAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
			// Image side is an eighth of the screen width and cell height four thirds of it. At
			// 1080 pixels the image is 135 and the cell 180 tall, with margins of 135 / 10 = 13 by
			// integer division.
			imageSize = SpotliveTabBarRootActivity.getScreenWidth() / 8;

			imageConfig = new ImageOptions();
			imageConfig.setWidth(imageSize);
			imageConfig.setHeight(imageSize);

			cellParams = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, imageSize * 4 / 3);
			imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
			int margin = imageSize / 10;
			imageParams.setMargins(margin, margin, margin, margin);

			titleTextSize = (int) AppUtils.scaleByScreen(12.0F, 10.0F, 16.0F);
			cellPadding = (int) AppUtils.scaleByScreen(3.0F, 2.0F, 8.0F);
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
			ItemViewHolder viewHolder = null;
			// A cell is inflated and sized only when nothing is recycled; the holder tag spares
			// later calls the lookups.
			if (convertView == null) {
				viewHolder = new ItemViewHolder();
				cellView = (RelativeLayout) View.inflate(context,
						ResourceIndex
								.lookupId("R.layout.touch_gridview_3x3_imgandtitle"),
						null);
				cellView.setLayoutParams(cellParams);

				viewHolder.image = (SpotliveImageView) cellView
						.findViewById(ResourceIndex
								.lookupId("R.id.touch_gridview_3x3_imgandtitle_img"));
				viewHolder.image.setLayoutParams(imageParams);
				viewHolder.title = (TextView) cellView.findViewById(ResourceIndex
						.lookupId("R.id.touch_gridview_3x3_imgandtitle_title"));
				viewHolder.title.setTextColor(AppSettings.itemTitleColor);
				convertView = cellView;

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}

			// Reads the module's full list; the shown list is a prefix of it, so the position
			// matches.
			Item item = (Item) ThreeColumnItemGrid.this.items.get(position);

			viewHolder.title.setSingleLine();

			// The request and URL are rebuilt on each bind, so a recycled cell loads the new
			// item's image; selectedItem comes from refresh.
			viewHolder.imageTask = AppUtils.createRequestParams(item.getItemId()
					+ "", "1", AppSettings.imageRequestType, "explorer", "0_0");
			String imgUrl = AppUtils.buildItemImageUrl(selectedItem, item.getTime() + "",
					viewHolder.imageTask);
			viewHolder.image.loadImage(item.getImage(),
					imgUrl, viewHolder.imageTask, imageConfig,
					AppSettings.defaultImage, true);

			viewHolder.title.setText(item.getTitle());
			viewHolder.title.setSingleLine();
			viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);

			viewHolder.title.setTextSize(titleTextSize);
			return convertView;
		}
	}

	class ItemViewHolder {
		SpotliveImageView image;
		TextView title;
		ImageRequest imageTask;
	}

	@Override
	public void refresh() {
		// selectedItem is set before binding because getView builds each image URL from it.
		selectedItem = currentItem;
		bindItems(currentItem);
	}

}
