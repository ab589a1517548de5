/*
 * Shows a parent item's child entries in two side-by-side lists, with entries alternating between
 * the left and right columns, under a header that holds the title and an optional "more" link.
 * createView builds the layout once. refresh reloads the entries, updates the header and calls
 * fillColumns, which caps the entries at itemLimit and feeds each column's adapter and click
 * listener. itemLimit is static, so MoreClickListener reads the same value and uses it as the
 * index where the full list continues. ColumnAdapter draws each row as a title and subtitle beside
 * a square image.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalrator.sdk.ui.module.base.ModuleViews;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.AyListView;

import java.util.ArrayList;
import java.util.List;

public class MacroBottomView extends BaseModule implements ModuleView {
	LinearLayout rootView;
	LinearLayout topDivider;
	LinearLayout columnsRow;
	AyListView leftList, rightList;
	LinearLayout centerDivider, bottomDivider;
	RelativeLayout moreHeader;
	TextView titleView;
	TextView moreCheckText;
	List items;
	ColumnAdapter leftAdapter, rightAdapter;
	/**每页显示文章数*/
	static int itemLimit = 12;
	/**
	 * One params object serves both the header and the column row; -1 means MATCH_PARENT in both
	 * directions.
	 */
	FrameLayout.LayoutParams fullParams =
			new FrameLayout.LayoutParams(-1, -1);

	public MacroBottomView(Context context) {
		super(context);
		// Because itemLimit is static, the most recently constructed view sets it for every
		// instance. It becomes 20 only when EngineCore.uniKey equals the text YOUR_APP_KEY.
		if(EngineCore.uniKey.equals("YOUR_APP_KEY")) {
			itemLimit = 20;
		} else {
			itemLimit = 12;
		}
	}

	@Override
	public View createView(Item item) { // 设置要显示的目录
		// Only the first call builds the layout; entries are loaded later by refresh.
		currentItem = item;
		if (rootView == null)
			buildLayout(context);
		return rootView;
	}
	   
	/**
	 * Splits the first itemLimit entries by index parity: even indexes go to the left column and
	 * odd ones to the right. For example, 15 entries with a limit of 12 keep entries 0–11, so the
	 * left column gets 0, 2, …, 10 and the right gets 1, 3, …, 11, six each.
	 */
	private void fillColumns(Item item){
		List items1 = new ArrayList();
		List items2 = new ArrayList();
		// This local list shadows the field. It becomes either a new list of the first itemLimit
		// entries or the field's list itself.
		List items = new ArrayList();
		int itemsSize = this.items.size();
		if(itemsSize > itemLimit){
			for(int i = 0; i < itemLimit; i ++){
				items.add(this.items.get(i));
			}
		}else{
			items = this.items;
		}
		// With no entries and no adapter yet, nothing is attached.
		if(itemsSize != 0 || leftAdapter != null) {
			int itemsSize1 = items.size();
			for(int i = 0; i < itemsSize1; i ++){
				if(i % 2 == 0){
					items1.add(items.get(i));
				}else{
					items2.add(items.get(i));
				}
			}
			// The first fill with entries creates and attaches the adapters. Later fills swap in
			// new lists and notify, so a refresh that returns nothing still empties columns
			// already on screen.
			if(leftAdapter == null){
				leftAdapter = new ColumnAdapter(context);
				leftAdapter.setItems(items1);
				leftList.setAdapter(leftAdapter);
			} else {
				leftAdapter.setItems(items1);
				leftAdapter.notifyDataSetChanged();
			}
			if(rightAdapter == null){
				rightAdapter = new ColumnAdapter(context);
				rightAdapter.setItems(items2);
				rightList.setAdapter(rightAdapter);
			} else {
				rightAdapter.setItems(items2);
				rightAdapter.notifyDataSetChanged();
			}
			// Listeners are replaced on every fill with the same lists just given to the adapters,
			// so positions stay in step with the rows.
			leftList.setOnItemClickListener(new FirstColumnClickListener(
                    this, items1));
			rightList.setOnItemClickListener(new SecondColumnClickListener(
                    this, items2));
		}
	}
	
	/**
	 * Stacks the header, a 1 px top divider, the two-column row and a 1 px bottom divider inside
	 * the inflated root. Both horizontal dividers share one gray drawable.
	 */
	private void buildLayout(Context context) {
		Drawable divider = new ColorDrawable(Color.GRAY);
		// An alpha of 60 out of 255 makes the gray faint.
		divider.setAlpha(60);
		rootView = (LinearLayout) View.inflate(this.context,
				ResourceIndex.lookupId("R.layout.macro_bottom_layout"), null);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		topDivider = new LinearLayout(context);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		topDivider.setLayoutParams(dividerParams);
		topDivider.setBackgroundDrawable(divider);

		columnsRow = new LinearLayout(context);
		columnsRow.setOrientation(LinearLayout.HORIZONTAL);

		leftList = new AyListView(context);
		rightList = new AyListView(context);

		centerDivider = new LinearLayout(context);
		dividerParams = new LinearLayout.LayoutParams(1,
				ViewGroup.LayoutParams.MATCH_PARENT);
		centerDivider.setLayoutParams(dividerParams);
		centerDivider.setBackgroundColor(context.getResources().getColor(
				ResourceIndex.lookupId("R.color.login_gray")));
		// Each list gets half the screen less twice the padding, matching the row's side padding
		// of padding*2. For example, a 1080 px screen with padding 10 gives 520 px per list.
		columnsRow.addView(leftList, new FrameLayout.LayoutParams(
				SpotliveTabBarRootActivity.displayMetrics.widthPixels / 2
						- padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
		columnsRow.addView(centerDivider, new FrameLayout.LayoutParams(1,
				ViewGroup.LayoutParams.MATCH_PARENT));
		columnsRow.addView(rightList, new FrameLayout.LayoutParams(
				SpotliveTabBarRootActivity.displayMetrics.widthPixels / 2
						- padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
		columnsRow.setPadding(padding * 2, 0, padding * 2, 0);

		bottomDivider = new LinearLayout(context);
		bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		bottomDivider.setBackgroundDrawable(divider);
		
		moreHeader = (RelativeLayout) View.inflate(context,
				ResourceIndex.lookupId("R.layout.macro_more_layout"), null);
		titleView = (TextView)moreHeader.findViewById(ResourceIndex.lookupId("R.id.macro_more_title"));
		moreCheckText = (TextView) moreHeader
				.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_txt"));
		
		titleView.setTextSize(titleTextSize);
		titleView.setTextColor(AppSettings.titleColor);
		
		rootView.addView(moreHeader, fullParams);
		rootView.addView(topDivider);
		rootView.addView(columnsRow, fullParams);
		rootView.addView(bottomDivider);
	}

	@Override
	public void refresh() {
		// This is set before fillColumns because ColumnAdapter builds image URLs from
		// selectedItem. Entries are queried again on every call.
		selectedItem = currentItem;

		items = AppUtils.queryItemsSorted(currentItem.getItemId().longValue(), 0, 1);
		if(AppUtils.isTitleHidden(currentItem)){
			titleView.setVisibility(View.GONE);
		}else{			
			titleView.setVisibility(View.VISIBLE);
		}
		
		// When there are more entries than itemLimit, the header and more link always show, even
		// if the title is hidden. Otherwise, the header collapses and loses its padding only when
		// the title is hidden.
		if(items.size() > itemLimit){
			moreHeader.setVisibility(View.VISIBLE);
			moreHeader.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img")).setVisibility(View.VISIBLE);
			moreHeader.setPadding(padding, paddingTop, padding, paddingBottom);
			moreCheckText.setVisibility(View.VISIBLE);
			moreCheckText.setOnClickListener(new MoreClickListener(this));
		} else {
			if(AppUtils.isTitleHidden(currentItem)){
				moreHeader.setVisibility(View.GONE);
				moreHeader.setPadding(0, 0, 0, 0);
			} else {
				moreHeader.setVisibility(View.VISIBLE);
				moreHeader.setPadding(padding, paddingTop, padding, paddingBottom);
				moreHeader.findViewById(ResourceIndex.lookupId("R.id.macro_more_check_img")).setVisibility(View.GONE);
				moreCheckText.setVisibility(View.GONE);
			}
		}
		// The title text is set even when the header is hidden.
		titleView.setText(currentItem.getTitle());

		fillColumns(currentItem);
	}

	/**
	 * Adapter for one column. It shows the list given to setItems as rows of two text lines beside
	 * a square image.
	 */
	class ColumnAdapter extends BaseAdapter {
		LinearLayout rowLayout;
		LinearLayout textColumn;
		/**
		 * The image side is two thirds of AppSettings.itemImageSize. The text gets what remains of
		 * half the screen after the image and five paddings.
		 */
		int imageSize = AppSettings.itemImageSize * 2 / 3;
		int textWidth = SpotliveTabBarRootActivity.displayMetrics.widthPixels
				/ 2 - imageSize - padding * 5;
		List items;
		Context context;

		public ColumnAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Clears the previous list in place before taking the new one. fillColumns passes newly
		 * created lists each time, so the module's entry list is never emptied here.
		 */
		public void setItems(List items) {
			if (this.items != null) {
				this.items.clear();
				this.items = null;
			}
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the entry; the click listeners read entries
			// from their own lists instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModuleViews views;
			// Rows are built only when there is no view to recycle. The ModuleViews tag keeps the
			// child views, so a recycled row is refilled without any lookups.
			if (convertView == null) {
				rowLayout = new LinearLayout(context);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setPadding(padding, padding, padding, padding);

				textColumn = new LinearLayout(context);
				FrameLayout.LayoutParams textColumnParams = new FrameLayout.LayoutParams(
						textWidth, imageSize);
				textColumn.setLayoutParams(textColumnParams);
				textColumn.setOrientation(LinearLayout.VERTICAL);

				views = new ModuleViews();
				views.logoImage = new SpotliveImageView(context);
				views.titleText = new TextView(context);
				views.priceText = new TextView(context);

				views.titleText.setPadding(padding * 3, 0, padding, 0);
				views.priceText.setPadding(padding * 3, 0, padding, 0);
				views.titleText.setTextSize(titleTextSize - 1);
				views.priceText.setTextSize(titleTextSize - 2);
				views.titleText.setTextColor(AppSettings.itemTitleColor);
				views.priceText.setTextColor(AppSettings.itemSubtitleColor);
				textColumn.addView(views.titleText, new FrameLayout.LayoutParams(
						textWidth, imageSize / 2));
				textColumn.addView(views.priceText, new FrameLayout.LayoutParams(
						textWidth, imageSize / 2));

				views.titleText.setGravity(Gravity.CENTER_VERTICAL);
				views.priceText.setGravity(Gravity.CENTER_VERTICAL);

				rowLayout.addView(textColumn);
				rowLayout.addView(views.logoImage, new FrameLayout.LayoutParams(
						imageSize, imageSize));
				rowLayout.setBackgroundResource(ResourceIndex
						.lookupId("R.drawable.listview_bg_item"));

				convertView = rowLayout;
				convertView.setTag(views);
			} else {
				views = (ModuleViews) convertView.getTag();
			}
			Item findItem = (Item) items.get(position);
			// Line limits and ellipsis are applied on every bind: one line of title and two of
			// subtitle, both cut at the end.
			views.titleText.setSingleLine();
			views.titleText.setEllipsize(TextUtils.TruncateAt.END);
			views.priceText.setLines(2);
			views.priceText.setEllipsize(TextUtils.TruncateAt.END);

			views.titleText.setText(findItem.getTitle());
			views.priceText.setText(findItem.getSubtitle());

			views.mediaHelper = AppUtils.createRequestParams(findItem
					.getItemId()
					+ "", "1", AppSettings.mediaKey, "explorer", "0_0");
			String url = AppUtils.buildItemImageUrl(selectedItem,
					findItem.getTime() + "", views.mediaHelper);
			views.logoImage.loadImage(findItem.getImage(), url, views.mediaHelper, null,
					null, true);
			return convertView;
		}
	}
}
